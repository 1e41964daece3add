/*
 * Submits a StoreManagerCreateRequest through the repository and routes the wrapped result into
 * model.handleResultWithData. Separate handler objects are chosen by variant number for each
 * stage, and errors go to variant 0 of PmProjectAddViewModelSave1Lambda2.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.dalnovik.follow.network.model.request.StoreManagerCreateRequest
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.pmproject.view.PmProjectAddScreenLambda19
import com.dalnovik.follow.ui.pmproject.view.PmProjectAddScreenLambda24

class PmProjectAddViewModelSave1(private val model: PmProjectAddViewModel, private val request: StoreManagerCreateRequest) {
    suspend fun invokeSuspend() {
        // The positional true and the two handlers before onError fill handleResultWithData's
        // parameters in declaration order. Reordering them changes which variant runs at which
        // stage.
        model.handleResultWithData(
            model.repository.storeManagerCreate(request).asResult(),
            true,
            PmProjectAddScreenLambda19(model, 3),
            PmProjectAddScreenLambda24(model, 2),
            onError = PmProjectAddViewModelSave1Lambda2(model, 0),
            onComplete = PmProjectAddScreenLambda19(model, 4)
        )
    }
}
