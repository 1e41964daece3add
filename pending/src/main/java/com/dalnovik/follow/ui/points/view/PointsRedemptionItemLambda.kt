/*
 * Holds two wrappers that capture their arguments at construction and, when invoked with a
 * Composer and change flags, pass everything on to a content function. PointsRedemptionItemLambda
 * renders one withdraw record row; SettlementReviewContentLambda renders a review block from the
 * scenic settlement package.
 */
package com.dalnovik.follow.ui.points.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.PointWithdrawItem
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.settlementReviewContent

internal class PointsRedemptionItemLambda(
    private val item: PointWithdrawItem,
    private val index: Int,
    private val amountColor: Long,
    private val bottomHeight: Long,
    private val statusText: String,
    private val selectedSize: Long,
) : Function2<Composer, Int, Any> {
	override fun invoke(composer: Composer, changedBits: Int): Any {
            // The captured values go in declaration order, followed by the composer and the
            // incoming change flags, and the callee's result is returned unchanged.
            return withdrawRecordContent(
                item,
                index,
                amountColor,
                bottomHeight,
                statusText,
                selectedSize,
                composer,
                changedBits,
            )
        }
}

internal class SettlementReviewContentLambda(
    private val title: String,
    private val items: List<Any?>,
    private val primaryColor: Long,
    private val secondaryColor: Long,
    private val accentColor: Long,
    private val changed: Int,
) : Function2<Composer, Int, Any> {
	// The captured change flags are passed on; the incoming ones are not used.
	override fun invoke(composer: Composer, changedBits: Int): Any {
            // The title, item list and three colour values are forwarded as captured, and the
            // composer supplied at call time is used.
            return settlementReviewContent(
                title,
                items,
                primaryColor,
                secondaryColor,
                accentColor,
                composer,
                changed,
            )
        }
}
