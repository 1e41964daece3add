/*
 * Holds the materials list state: route and date filters, selection, expanded groups, and the
 * progress of one download batch.
 */
package com.dalnovik.follow.ui.scenicmaterials.data

data class ScenicMaterialsState(
    val groups: List<ScenicMaterialGroup>,
    val selectedRouteId: String? = null,
    val dateRange: ScenicMaterialDateRange? = null,
    val selectedIds: Set<String> = emptySet(),
    val expandedGroupIds: Set<String> = emptySet(),
    val phase: ScenicMaterialDownloadPhase = ScenicMaterialDownloadPhase.IDLE,
    val batchId: String? = null,
    val batchItemIds: List<String> = emptyList(),
    val completedIds: Set<String> = emptySet(),
    val failedIds: Set<String> = emptySet(),
    val progressById: Map<String, Float> = emptyMap(),
    val demoPermissionAllowed: Boolean = true
) {
    /**
     * Selection is locked whenever a batch id is set, whatever the phase.
     */
    val selectionLocked: Boolean
        get() = batchId != null

    /**
     * Keeps batch order: for batch [a, b, c] with a completed and c failed, this leaves [b].
     */
    val pendingIds: List<String>
        get() = batchItemIds.filterNot { it in completedIds || it in failedIds }
}
