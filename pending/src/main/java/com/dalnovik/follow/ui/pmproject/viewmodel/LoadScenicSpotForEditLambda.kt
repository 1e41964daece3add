/*
 * Fetches all scenic spots for one scenic area and passes the result to handleResultWithData,
 * carrying spotId into the callback.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.dalnovik.follow.network.result.asResult

class LoadScenicSpotForEditLambda(
    private val model: PmProjectEditViewModel,
    private val scenicId: Int,
    private val spotId: Int,
) {
    operator fun invoke() {
        model.handleResultWithData(
            model.repository.scenicSpotListAll(
                scenicId.toString()
            ).asResult(),
            false,
            null,
            UploadCarouselFileLambda1(model, spotId, 1),
        )
    }
}
