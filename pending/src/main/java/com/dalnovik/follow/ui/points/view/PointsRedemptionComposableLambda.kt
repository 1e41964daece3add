/*
 * Wraps one of two points-redemption content functions as a Compose content function of Composer
 * and change flags, chosen by the captured type code.
 */
package com.dalnovik.follow.ui.points.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.points.viewmodel.PointsRedemptionUiState

internal class PointsRedemptionComposableLambda(
    private val state: PointsRedemptionUiState,
    private val onAction: () -> Unit,
    private val type: Int,
) : Function2<Composer, Int, Any> {
	/**
	 * Type 0 renders the overview content; any other value renders the withdraw content, both with
	 * the same captured state and callback.
	 */
	override fun invoke(composer: Composer, changedBits: Int): Any = when (type) {
            0 -> pointsOverviewContent(state, onAction, composer, changedBits)
            else -> pointsWithdrawContent(state, onAction, composer, changedBits)
        }
}
