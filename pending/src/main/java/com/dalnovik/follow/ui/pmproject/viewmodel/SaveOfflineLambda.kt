/*
 * Submits the offline variant of the store manager update. It follows the same
 * handleResultWithData path as the regular save but uses its own callback ids.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.dalnovik.follow.network.model.request.StoreManagerOfflineUpdateRequest
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.pmproject.view.PmProjectEditScreenLambda2
import com.dalnovik.follow.ui.pmproject.view.PmProjectEditScreenLambda8
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class SaveOfflineLambda(
    private val model: PmProjectEditViewModel,
    private val req: StoreManagerOfflineUpdateRequest,
) {
    operator fun invoke() {
        // The result lambda uses classId 2, whose branch behaves like classId 0: hideLoading, then
        // a toast carrying the message.
        model.handleResultWithData(
            model.repository.storeManagerOfflineUpdate(req).flowOn(Dispatchers.IO).asResult(),
            true,
            PmProjectEditScreenLambda2(model, 7),
            PmProjectEditScreenLambda8(model, 3),
            null,
            PmProjectEditViewModelSaveResultLambda(model, 2),
            PmProjectEditScreenLambda2(model, 8),
        )
    }
}
