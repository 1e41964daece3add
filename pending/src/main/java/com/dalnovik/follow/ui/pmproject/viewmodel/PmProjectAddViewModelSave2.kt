/*
 * Submits a StoreManagerOfflineCreateRequest through the repository and passes the wrapped result
 * to model.handleResultWithData. This mirrors the online save path, but uses handler variants 5, 3
 * and 6, with errors going to variant 1 of PmProjectAddViewModelSave1Lambda2.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.dalnovik.follow.network.model.request.StoreManagerOfflineCreateRequest
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.pmproject.view.PmProjectAddScreenLambda19
import com.dalnovik.follow.ui.pmproject.view.PmProjectAddScreenLambda24

class PmProjectAddViewModelSave2(private val model: PmProjectAddViewModel,private val request: StoreManagerOfflineCreateRequest) {

    suspend fun invokeSuspend() {
        // The positional true and the two handlers before onError are bound by argument order in
        // handleResultWithData's signature.
        model.handleResultWithData(
            model.repository.storeManagerOfflineCreate(request).asResult(),
            true,
            PmProjectAddScreenLambda19(model, 5),
            PmProjectAddScreenLambda24(model, 3),
            onError = PmProjectAddViewModelSave1Lambda2(model, 1),
            onComplete = PmProjectAddScreenLambda19(model, 6)
        )
    }
}
