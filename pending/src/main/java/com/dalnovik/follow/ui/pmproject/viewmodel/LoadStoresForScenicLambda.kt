/*
 * Requests all stores from the repository and routes the result into handleResultWithData.
 * scenicId reaches only the callback, not the request.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.dalnovik.follow.network.result.asResult

class LoadStoresForScenicLambda(
    private val model: PmProjectEditViewModel,
    private val scenicId: Int,
) {
    operator fun invoke() {
        model.handleResultWithData(
            model.repository.storeAll().asResult(),
            false,
            null,
            UploadCarouselFileLambda1(model, scenicId, 2),
        )
    }
}
