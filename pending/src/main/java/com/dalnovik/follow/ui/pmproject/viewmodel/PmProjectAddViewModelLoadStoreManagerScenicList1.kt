/*
 * Fetches the store manager's scenic list for userId from the repository, wraps it with asResult
 * and hands it to model.handleResultWithData, with handler variants 1 and 6 for success and error.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.pmproject.view.PmProjectAddScreenLambda24
import com.dalnovik.follow.ui.punchpoint.view.AddPunchPointScreenLambda62

class PmProjectAddViewModelLoadStoreManagerScenicList1 (private val model: PmProjectAddViewModel, private val userId: String) {

    suspend fun invokeSuspend() {
        model.handleResultWithData(
            model.repository.storeManagerScenicList(userId).asResult(),
            onSuccess = PmProjectAddScreenLambda24(model, 1),
            onError = AddPunchPointScreenLambda62(6)
        )
    }
}
