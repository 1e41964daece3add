/*
 * Runs one of two view-model actions when invoked, chosen by the captured type code.
 */
package com.dalnovik.follow.ui.points.view

import com.dalnovik.follow.ui.points.viewmodel.PointsRedemptionViewModel

internal class PointsRedemptionActionsLambda(
    private val viewModel: PointsRedemptionViewModel,
    private val type: Int,
) : Function0<Unit> {
	override fun invoke() {
        when (type) {
            0 -> viewModel.navigateBack()
            else -> {
                // Any code other than 0 refreshes the overview and then the withdraw list, passing
                // true.
                viewModel.refreshOverview()
                viewModel.refreshWithdrawList(true)
            }
        }
    }
}
