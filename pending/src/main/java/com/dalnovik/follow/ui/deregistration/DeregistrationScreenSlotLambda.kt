/*
 * Routes a numbered composable slot to one content function. Each instance carries a fixed
 * classId; invoke casts its three untyped arguments to the scope type, Composer and Int change
 * flags that the chosen function expects, then calls that function. Ids 0 and 2 to 7 reach the
 * deregistration pieces, while 1 and 8 and above forward to the singleton objects of other
 * screens. Instances serve as the block of composableLambdaInstance fields, which pass a scope, a
 * composer and flags to invoke.
 */
package com.dalnovik.follow.ui.deregistration

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.depositorder.view.ComposableSingletonsDepositOrderListScreen
import com.dalnovik.follow.ui.dronedock.delivery.ComposableSingletonsDroneOrderDeliveryScreen
import com.dalnovik.follow.ui.dronedock.media.ComposableSingletonsDroneMediaComponents
import com.dalnovik.follow.ui.dronedock.media.ComposableSingletonsDroneOrderMediaScreen

class DeregistrationScreenSlotLambda(@JvmField val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Each cast must match the receiver of the branch's target function. For example, classId 3
     * with a ColumnScope calls reloginHintRow, but the same id with a scope that is not a
     * ColumnScope throws ClassCastException. The changed argument must be a non-null Int, because
     * the cast unboxes it. Every branch returns Unit.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) = when (classId) {
        0 -> confirmRevokeText(scope as RowScope, composer as Composer, changed as Int)
        // Id 1 sits between the deregistration ids but forwards to the deposit order list's row
        // content.
        1 -> ComposableSingletonsDepositOrderListScreen.depositOrderListRowContent(scope as RowScope, composer as Composer, changed as Int)
        2 -> deletionCardContent(scope as ColumnScope, composer as Composer, changed as Int)
        3 -> reloginHintRow(scope as ColumnScope, composer as Composer, changed as Int)
        4 -> reloginHintRowRevoke(scope as ColumnScope, composer as Composer, changed as Int)
        5 -> postponeButtonText(scope as RowScope, composer as Composer, changed as Int)
        6 -> pullToRefreshContent(scope as BoxScope, composer as Composer, changed as Int)
        7 -> retryButtonText(scope as RowScope, composer as Composer, changed as Int)
        // Ids 8 to 22 all go to the drone delivery screen, and the receiver type switches between
        // LazyItemScope and RowScope from id to id. When editing, keep each id's cast matched to
        // its target function's receiver.
        8 -> ComposableSingletonsDroneOrderDeliveryScreen.deliveryContent8(scope as LazyItemScope, composer as Composer, changed as Int)
        9 -> ComposableSingletonsDroneOrderDeliveryScreen.deliveryContent9(scope as LazyItemScope, composer as Composer, changed as Int)
        10 -> ComposableSingletonsDroneOrderDeliveryScreen.deliveryContent10(scope as LazyItemScope, composer as Composer, changed as Int)
        11 -> ComposableSingletonsDroneOrderDeliveryScreen.deliveryContent11(scope as RowScope, composer as Composer, changed as Int)
        12 -> ComposableSingletonsDroneOrderDeliveryScreen.deliveryContent12(scope as RowScope, composer as Composer, changed as Int)
        13 -> ComposableSingletonsDroneOrderDeliveryScreen.deliveryContent13(scope as RowScope, composer as Composer, changed as Int)
        14 -> ComposableSingletonsDroneOrderDeliveryScreen.deliveryContent14(scope as LazyItemScope, composer as Composer, changed as Int)
        15 -> ComposableSingletonsDroneOrderDeliveryScreen.deliveryContent15(scope as LazyItemScope, composer as Composer, changed as Int)
        16 -> ComposableSingletonsDroneOrderDeliveryScreen.deliveryContent16(scope as LazyItemScope, composer as Composer, changed as Int)
        17 -> ComposableSingletonsDroneOrderDeliveryScreen.deliveryContent17(scope as LazyItemScope, composer as Composer, changed as Int)
        18 -> ComposableSingletonsDroneOrderDeliveryScreen.deliveryContent18(scope as RowScope, composer as Composer, changed as Int)
        19 -> ComposableSingletonsDroneOrderDeliveryScreen.deliveryContent19(scope as RowScope, composer as Composer, changed as Int)
        20 -> ComposableSingletonsDroneOrderDeliveryScreen.deliveryContent20(scope as RowScope, composer as Composer, changed as Int)
        21 -> ComposableSingletonsDroneOrderDeliveryScreen.deliveryContent21(scope as RowScope, composer as Composer, changed as Int)
        22 -> ComposableSingletonsDroneOrderDeliveryScreen.deliveryContent22(scope as LazyItemScope, composer as Composer, changed as Int)
        // Id 23 goes to the media components object. Ids 24 to 28, and every id that reaches else,
        // go to the drone media screen object.
        23 -> ComposableSingletonsDroneMediaComponents.mediaComponentsRowContent(scope as RowScope, composer as Composer, changed as Int)
        24 -> ComposableSingletonsDroneOrderMediaScreen.mediaScreenRowContent24(scope as RowScope, composer as Composer, changed as Int)
        25 -> ComposableSingletonsDroneOrderMediaScreen.mediaScreenLazyItem25(scope as LazyItemScope, composer as Composer, changed as Int)
        26 -> ComposableSingletonsDroneOrderMediaScreen.mediaScreenLazyItem26(scope as LazyItemScope, composer as Composer, changed as Int)
        27 -> ComposableSingletonsDroneOrderMediaScreen.mediaScreenRowContent27(scope as RowScope, composer as Composer, changed as Int)
        28 -> ComposableSingletonsDroneOrderMediaScreen.mediaScreenRowContent28(scope as RowScope, composer as Composer, changed as Int)
        else -> ComposableSingletonsDroneOrderMediaScreen.mediaScreenRowContent29(scope as RowScope, composer as Composer, changed as Int)
    }
}
