/*
 * Maps each AutoRetouchApi call to one NetworkApi request and unwraps the response. A failed
 * response, or a successful one without data, throws IllegalStateException carrying the server
 * message or a fallback text. Only submit throws AutoRetouchRejectedException, and it does so when
 * the server refuses, so callers can tell a refusal apart from other failures.
 */
package com.dalnovik.follow.ui.travelalbum.otg

import com.dalnovik.follow.network.NetworkApi
import com.dalnovik.follow.network.model.entity.TravelAlbumAutoRetouchConfiguration
import com.dalnovik.follow.network.model.request.TravelAlbumAIReretouchRequest
import com.dalnovik.follow.network.model.request.TravelAlbumAIRetouchRequest
import com.dalnovik.follow.network.model.request.TravelAlbumAutoRetouchConfigurationRequest
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIReretouchType

/** [AutoRetouchApi] over the app's backend; a refused call throws with the server's message. */
class NetworkAutoRetouchApi(private val api: NetworkApi) : AutoRetouchApi {
    override suspend fun configuration(albumId: Int) = api.travelAlbumInfo(albumId).required().autoRetouchConfiguration

    override suspend fun updateConfiguration(albumId: Int, configuration: TravelAlbumAutoRetouchConfiguration) =
        api.travelAlbumAutoRetouchConfiguration(
            TravelAlbumAutoRetouchConfigurationRequest(albumId, configuration.enabled, configuration.refinedTemplateId)
        ).required()

    /**
     * A scenic id that is not a number is sent as 0.
     */
    override suspend fun templates(scenicId: String) = api.travelAlbumAIRetouchTemplates(scenicId.toIntOrNull() ?: 0).required()

    override suspend fun material(albumId: Int, materialId: Int) = api.travelAlbumMaterialInfo(albumId, materialId).required()

    override suspend fun job(batchId: Int) = api.travelAlbumAIJobInfo(batchId).required()

    /** A retry re-retouches the earlier batch; a first submission retouches the material. */
    override suspend fun submit(albumId: Int, materialId: Int, refinedTemplateId: Int, retryBatchId: Int) = if (retryBatchId > 0) {
        // A positive retryBatchId selects the re-retouch request with type ALL (3); zero or a
        // negative value submits a first retouch for this single material.
        api.travelAlbumSubmitAIReretouch(
            TravelAlbumAIReretouchRequest(materialId, retryBatchId, TravelAlbumAIReretouchType.ALL.value, refinedTemplateId)
        )
    } else {
        api.travelAlbumSubmitAIRetouch(TravelAlbumAIRetouchRequest(albumId, listOf(materialId), refinedTemplateId))
    }.let { response ->
        if (!response.isSucceeded()) throw AutoRetouchRejectedException(response.message ?: "提交失败")
        // A success without data throws a plain IllegalStateException, not the rejection
        // exception.
        response.data ?: error("提交状态待确认")
    }

    /**
     * isSucceeded is checked before data, so a failed response throws even if it carries data.
     */
    private fun <T> NetworkResponse<T>.required(): T =
        if (isSucceeded()) data ?: error(message ?: "数据为空") else error(message ?: "请求失败")
}
