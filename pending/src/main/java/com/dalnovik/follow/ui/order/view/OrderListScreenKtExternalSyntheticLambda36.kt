/*
 * Stores every argument of one OrderListScreenKt.OrderView call so that the call can be repeated
 * later with a supplied Composer. invoke rebuilds the three changed masks and passes the stored
 * values to OrderView in constructor order. It also passes the composer and the defaults mask,
 * which it leaves as is, and always returns Unit.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.network.model.entity.OrderEntity
import com.dalnovik.follow.ui.order.model.OrderSourceSelection

class OrderListScreenKtExternalSyntheticLambda36(
    val entity: OrderEntity?,
    val flag: Boolean,
    val firstAction: Function0<Any?>?,
    val secondAction: Function0<Any?>?,
    val firstPairAction: Function2<Any?, Any?, Any?>?,
    val firstItemAction: Function1<Any?, Any?>?,
    val thirdAction: Function0<Any?>?,
    val secondPairAction: Function2<Any?, Any?, Any?>?,
    val fourthAction: Function0<Any?>?,
    val secondItemAction: Function1<Any?, Any?>?,
    val thirdItemAction: Function1<Any?, Any?>?,
    val thirdPairAction: Function2<Any?, Any?, Any?>?,
    val secondFlag: Boolean,
    val selection: OrderSourceSelection?,
    val items: List<*>?,
    val values: Map<*, *>?,
    val text: String?,
    val fifthAction: Function0<Any?>?,
    val fourthItemAction: Function1<Any?, Any?>?,
    val fifthItemAction: Function1<Any?, Any?>?,
    val sixthItemAction: Function1<Any?, Any?>?,
    val changed: Int,
    val changed1: Int,
    val changed2: Int,
    val defaults: Int
) : Function2<Composer, Int, Any?> {

    /**
     * The Int argument is ignored, so only the stored masks feed the call.
     */
    override fun invoke(composer: Composer, recomposeFlags: Int): Any? {
        // Only the first mask gets bit 0 set before updateChangedFlags, so a stored changed of 6
        // goes in as 7. changed1 and changed2 pass through without that bit.
        val changedFlags = updateChangedFlags(changed or 1)
        val changedFlags1 = updateChangedFlags(changed1)
        val changedFlags2 = updateChangedFlags(changed2)
        OrderListScreenKt.OrderView(
            entity, flag, firstAction, secondAction, firstPairAction, firstItemAction, thirdAction,
            secondPairAction, fourthAction, secondItemAction, thirdItemAction, thirdPairAction, secondFlag,
            selection, items, values, text, fifthAction, fourthItemAction, fifthItemAction, sixthItemAction,
            composer, changedFlags, changedFlags1, changedFlags2, defaults
        )
        return Unit
    }
}
