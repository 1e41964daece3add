/*
 * Re-queues one failed auto-retouch record for the album with the chosen refined template and a
 * fresh attempt id, then submits it on the coordinator's scope. The record is replaced through
 * compareAndSet, so if the stored record changed meanwhile the retry is silently dropped and
 * nothing is submitted.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.dalnovik.follow.network.model.entity.TravelAlbumAutoRetouchConfiguration
import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchState

import java.util.UUID

import kotlinx.coroutines.launch

internal suspend fun WiredCameraTransferViewModel.retryRetouch(
    photoId: String,
    configuration: TravelAlbumAutoRetouchConfiguration
) {
    val coordinator = autoRetouch
    val albumId = getAlbumId()
    // A null template id becomes 0, which makes the require below throw IllegalArgumentException.
    val templateId = configuration.refinedTemplateId ?: 0
    require(templateId > 0) { "请选择有效的精修模板" }
    val record = coordinator.records(albumId).firstOrNull { it.photoId == photoId } ?: return
    // Only FAILED records with a positive materialId can be retried; otherwise check throws
    // IllegalStateException.
    check(record.state == AutoRetouchState.FAILED && record.materialId > 0) { "请先同步修图状态" }
    val nextConfiguration = TravelAlbumAutoRetouchConfiguration(true, templateId)
    val retryBatchId = UUID.randomUUID().toString()
    // A positive batch id from the failed attempt replaces the stored retry batch id.
    val previousBatchId = record.batchId.takeIf { it > 0 }
    val nextRecord = record.copy(
        state = AutoRetouchState.PENDING,
        configuration = nextConfiguration,
        batchId = 0,
        errorMessage = null,
        attemptId = retryBatchId,
        retryBatchId = previousBatchId ?: record.retryBatchId
    )
    // Submission happens only after the swap succeeds.
    if (!coordinator.store.compareAndSet(record, nextRecord)) return
    coordinator.scope.launch { coordinator.submit(nextRecord.albumId, nextRecord.photoId) }
}
