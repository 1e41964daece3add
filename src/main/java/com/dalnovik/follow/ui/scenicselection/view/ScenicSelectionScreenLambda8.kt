/*
 * A no-argument function object that runs one view model action chosen by classId and always
 * returns Unit. Id 0 starts location, 1 applies now, 2 opens the settlement review, and any other
 * id navigates back.
 */
package com.dalnovik.follow.ui.scenicselection.view

import com.dalnovik.follow.ui.scenicselection.viewmodel.ScenicSelectionViewModel

public final class ScenicSelectionScreenLambda8 : () -> Any? {
    public val classId: Int
    public val viewModel: ScenicSelectionViewModel

    public constructor(viewModel: ScenicSelectionViewModel, classId: Int) {
        this.classId = classId
        this.viewModel = viewModel
    }

    override fun invoke(): Any? {
        val i = this.classId
        val scenicSelectionViewModel = this.viewModel
        // Ids above 2 and negative ids fall through to navigateBack, so an unknown id calls it
        // instead of failing.
        when (i) {
            0 -> {
                scenicSelectionViewModel.startLocation()
                return Unit
            }
            1 -> {
                scenicSelectionViewModel.onApplyNow()
                return Unit
            }
            2 -> {
                scenicSelectionViewModel.openSettlementReview()
                return Unit
            }
            else -> {
                scenicSelectionViewModel.navigateBack()
                return Unit
            }
        }
    }
}
