/*
 * Submits a store manager update request. The repository call runs on Dispatchers.IO, and the
 * wrapped result feeds handleResultWithData with callbacks specific to this save path.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.dalnovik.follow.network.model.request.StoreManagerUpdateRequest
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.pmproject.view.PmProjectEditScreenLambda2
import com.dalnovik.follow.ui.pmproject.view.PmProjectEditScreenLambda8
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class SaveLambda(
    private val model: PmProjectEditViewModel,
    private val req: StoreManagerUpdateRequest,
) {
    operator fun invoke() {
        // With classId 0 on the result lambda, a failure calls hideLoading and then toasts the
        // message with the submit-failed prefix.
        model.handleResultWithData(
            model.repository.storeManagerUpdate(req).flowOn(Dispatchers.IO).asResult(),
            true,
            PmProjectEditScreenLambda2(model, 5),
            PmProjectEditScreenLambda8(model, 2),
            null,
            PmProjectEditViewModelSaveResultLambda(model, 0),
            PmProjectEditScreenLambda2(model, 6),
        )
    }
}
