/*
 * Routes a three-argument content call to one of nine list or layout content functions, chosen by
 * variant, and passes the same captured items to each. The first invoke argument is the layout
 * scope, the second is the Composer and the third is the Int flags.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

public class ProfileInfoListContentLambda(
    private val items: List<Any?>,
    private val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Values 0 through 7 pick a fixed target, and every other value, including negatives,
        // falls to wildReportOtherColumnContent. p1 must match the chosen target's scope type: for
        // example, variant 5 needs PaddingValues and variant 1 needs LazyItemScope, and a mismatch
        // fails the cast at call time.
        return when (variant) {
            0 -> {
                com.dalnovik.follow.ui.profile.view.profileFlowRowContent(items, p1 as FlowRowScope, p2 as Composer, p3 as Int)
            }
            1 -> {
                com.dalnovik.follow.ui.dronedock.delivery.droneOrderDeliveryItemContent(items, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            }
            2 -> {
                com.dalnovik.follow.ui.dronedock.remote.delivery.remoteDroneDeliveryColumnContent(items, p1 as ColumnScope, p2 as Composer, p3 as Int)
            }
            3 -> {
                com.dalnovik.follow.ui.dronedock.remote.delivery.remoteDroneDeliveryItemContent(items, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            }
            4 -> {
                com.dalnovik.follow.ui.payment.view.paymentCollectionRecordItemContent(items, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            }
            5 -> {
                com.dalnovik.follow.ui.payment.view.paymentCollectionRecordScaffoldContent(items, p1 as PaddingValues, p2 as Composer, p3 as Int)
            }
            6 -> {
                com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.settlementFlowRowContent(items, p1 as FlowRowScope, p2 as Composer, p3 as Int)
            }
            7 -> {
                com.dalnovik.follow.ui.wildreport.view.wildReportColumnContent(items, p1 as ColumnScope, p2 as Composer, p3 as Int)
            }
            else -> {
                // This branch casts p1 to ColumnScope, as variant 7 does, so both column variants
                // accept the same first argument.
                com.dalnovik.follow.ui.wildreport.view.wildReportOtherColumnContent(items, p1 as ColumnScope, p2 as Composer, p3 as Int)
            }
        }
    }
}
