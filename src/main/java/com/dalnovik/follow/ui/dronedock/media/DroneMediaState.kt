/*
 * Snapshot of the media screen; running, paused and failed look only at items whose ids are in
 * batch and are recomputed from their statuses on every read.
 */
package com.dalnovik.follow.ui.dronedock.media


data class DroneMediaState(
    val items: List<DroneMediaItem> = demoMediaItems(),
    val selected: Set<String> = emptySet(),
    val pointId: String? = null,
    val batch: Set<String> = emptySet(),
    val generation: Long = 0,
    val permissionAllowed: Boolean = true,
    val loadError: Boolean = false,
    val loading: Boolean = false,
) {
    val running: Boolean
        get() = items.any { it.id in batch && it.status in setOf(DroneMediaStatus.DOWNLOADING, DroneMediaStatus.SAVING) }
    val paused: Boolean
        get() = items.any { it.id in batch && it.status == DroneMediaStatus.PAUSED }
    val failed: Boolean
        get() = items.any { it.id in batch && it.status in setOf(DroneMediaStatus.FAILED, DroneMediaStatus.SAVE_FAILED) }
    /**
     * Locks while the batch has any item downloading, saving, paused or failed; a batch holding
     * only READY items leaves selection open.
     */
    val selectionLocked: Boolean
        get() = batch.isNotEmpty() && (running || paused || failed)

    // All items when no point is chosen, otherwise only the chosen point's items
    val visibleItems: ArrayList<DroneMediaItem>
        get() = items.filterTo(ArrayList()) { pointId == null || it.pointId == pointId }
}
