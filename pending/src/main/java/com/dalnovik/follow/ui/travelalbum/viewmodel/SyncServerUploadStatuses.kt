/*
 * Streams the album's client photo IDs from the network repository into an upload collector built
 * from the view model and the baseline statuses.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.cloud.uploadFileToCloudCollector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

internal class SyncServerUploadStatuses(
    private val model: WiredCameraTransferViewModel,
    private val baseline: Map<String?, UploadStatus>
) {

    suspend operator fun invoke() {
        val repo = model.networkRepository
        val collector = uploadFileToCloudCollector(8, model, baseline)
        // flowOn moves only the upstream fetch onto IO, and collect suspends until the flow ends.
        repo.travelAlbumMaterialClientPhotoIds(model.albumId)
            .flowOn(Dispatchers.IO)
            .asResult()
            .collect(collector)
    }

}
