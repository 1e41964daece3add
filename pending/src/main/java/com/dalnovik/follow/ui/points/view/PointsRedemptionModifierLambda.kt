/*
 * Holds two wrappers that forward a modifier, title, subtitle, a points value and two captured
 * ints to a label-and-value row, with the composer given at call time.
 */
package com.dalnovik.follow.ui.points.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.payment.view.offlineCollectionLabelValueRow

internal class PointsRedemptionModifierLambda(
    private val modifier: Modifier,
    private val title: String,
    private val subtitle: String,
    private val availablePoints: Long,
    private val onModifierChange: Int,
    private val status: Int,
) : Function2<Composer, Int, Any> {
	override fun invoke(composer: Composer, changedBits: Int): Any {
            // The incoming change flags are not used; the two captured ints follow the composer
            // instead.
            return pointsLabelValueRow(
                modifier,
                title,
                subtitle,
                availablePoints,
                composer,
                onModifierChange,
                status,
            )
        }
}

internal class PointsRedemptionModifierRefLambda(
	private val modifier: Modifier,
	private val title: String,
	private val subtitle: String,
	private val selectedPoints: Long,
	private val onPointsSelected: Int,
	private val source: Int,
) : Function2<Any?, Any?, Any> {
		
		override fun invoke(
			composer: Any?,
			intValue: Any?,
		): Any {
			// The composer argument is cast to Composer, so a null or other value fails at run
			// time, and intValue is never read.
			return offlineCollectionLabelValueRow(modifier, title, subtitle, selectedPoints, composer as Composer, onPointsSelected, source)
		}
	}
