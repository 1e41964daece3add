/*
 * The server calls automatic retouch makes: an album's configuration, the templates, one material,
 * one job, and a submission.
 */
package com.dalnovik.follow.ui.travelalbum.otg

import com.dalnovik.follow.network.model.entity.TravelAlbumAutoRetouchConfiguration
import com.dalnovik.follow.network.model.entity.TravelAlbumMaterialEntity
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobDetailResponse
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobSubmissionResponse
import com.dalnovik.follow.network.model.response.TravelAlbumAIRetouchTemplatesResponse

interface AutoRetouchApi {
    suspend fun configuration(albumId: Int): TravelAlbumAutoRetouchConfiguration
    suspend fun updateConfiguration(albumId: Int, configuration: TravelAlbumAutoRetouchConfiguration): TravelAlbumAutoRetouchConfiguration
    suspend fun templates(scenicId: String): TravelAlbumAIRetouchTemplatesResponse
    suspend fun material(albumId: Int, materialId: Int): TravelAlbumMaterialEntity
    suspend fun job(batchId: Int): TravelAlbumAIJobDetailResponse

    /** Throws [AutoRetouchRejectedException] when the server refuses the submission. */
    suspend fun submit(albumId: Int, materialId: Int, refinedTemplateId: Int, retryBatchId: Int): TravelAlbumAIJobSubmissionResponse
}
