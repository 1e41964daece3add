package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.dalnovik.follow.network.model.request.TravelAlbumBatchDeleteMaterialRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

// Deletes a single material from the album and returns the first response of the request.
internal class TravelAlbumDetailViewModelDeleteProject(
    private val model: TravelAlbumDetailViewModel,
) {
    /**
     * The batch endpoint gets a one-element list; first() takes one emission, cancels the flow,
     * and throws if none arrives.
     */
    suspend operator fun invoke(materialId: Int) =
        model.repository.travelAlbumBatchDeleteMaterial(
            TravelAlbumBatchDeleteMaterialRequest(listOf(materialId)),
        ).flowOn(Dispatchers.IO).first()
}
