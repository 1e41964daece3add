/*
 * Loads the project detail for model.projectId: the repository flow runs on Dispatchers.IO, is
 * wrapped with asResult, and goes to the view model's handleResultWithData along with callbacks
 * built around the same model.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.pmproject.view.PmProjectEditScreenLambda2
import com.dalnovik.follow.ui.pmproject.view.PmProjectEditScreenLambda8
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class LoadDetailLambda(
    private val model: PmProjectEditViewModel,
) {
    operator fun invoke() {
        // The sixth argument is PmProjectEditViewModelSaveResultLambda with classId 1. Its branch
        // toasts the message and sets _loading back to false.
        model.handleResultWithData(
            model.repository.storeManagerProjectDetail(model.projectId).flowOn(Dispatchers.IO).asResult(),
            true,
            PmProjectEditScreenLambda2(model, 3),
            PmProjectEditScreenLambda8(model, 1),
            null,
            PmProjectEditViewModelSaveResultLambda(model, 1),
            PmProjectEditScreenLambda2(model, 4),
        )
    }
}
