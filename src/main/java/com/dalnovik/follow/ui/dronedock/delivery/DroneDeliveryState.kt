/*
 * Immutable snapshot of delivery: selected ids, an upload batch tied to batchPoint, works with a
 * revision number, and current and past confirmations.
 */
package com.dalnovik.follow.ui.dronedock.delivery

data class DroneDeliveryState(
    val pointId: String? = null,
    val selected: Set<String> = emptySet(),
    val batchPoint: String? = null,
    val batch: List<DroneDeliveryUpload> = emptyList(),
    val generation: Long = 0L,
    val works: List<DroneDeliveryWork> = emptyList(),
    val revision: Int = 0,
    val reviewedRevision: Int? = null,
    val confirmation: DroneConfirmation? = null,
    val history: List<DroneConfirmation> = emptyList()
) {
    // Batch-wide flags: true as soon as any upload in the batch has the matching status.
    val failed: Boolean get() = batch.any { it.status == DroneDeliveryStatus.FAILED }

    /**
     * Computed on every read, so a copy with a new batch updates it; an empty batch gives false,
     * and several flags can be true together.
     */
    val paused: Boolean get() = batch.any { it.status == DroneDeliveryStatus.PAUSED }

    val running: Boolean get() = batch.any { it.status == DroneDeliveryStatus.UPLOADING }
}
