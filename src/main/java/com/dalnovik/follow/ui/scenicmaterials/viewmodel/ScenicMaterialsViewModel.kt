/*
 * Holds the state of a screen where clips, grouped by route and capture time, are filtered,
 * selected and downloaded in batches. Filters and selections all pass through filteredGroups, and
 * the selection is pruned again after every filter change. Downloads run as batches identified by
 * a random token. Progress and results arriving from outside are accepted only while that token is
 * current and the phase is DOWNLOADING. applyScenario rebuilds a fixed state from the initial
 * groups by calling the same public methods a user would.
 */
package com.dalnovik.follow.ui.scenicmaterials.viewmodel

import androidx.lifecycle.ViewModel
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialClip
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialContext
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialDateRange
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialDownloadPhase
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialGroup
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialRoute
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialsScenario
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialsState
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ScenicMaterialsViewModel(
    val context: ScenicMaterialContext = ScenicMaterialContext.Demo,
    val maximumDate: LocalDate = LocalDate.now(),
    suppliedRoutes: List<ScenicMaterialRoute>? = null,
    suppliedGroups: List<ScenicMaterialGroup>? = null,
) : ViewModel() {
    /**
     * The window is inclusive, so it covers maximumDate and the 89 days before it, 90 days in all.
     */
    val minimumDate: LocalDate = maximumDate.minusDays(89)
    /**
     * Route ids are numbered from 1 by list position, and that position later sets the sort order
     * of groups.
     */
    val routes: List<ScenicMaterialRoute> = suppliedRoutes ?: listOf("共眠岸 → 三皇寨 → 好汉坡", "少林寺 → 塔林 → 达摩洞", "少室山 → 迎客峰").mapIndexed { index, name -> ScenicMaterialRoute("scenic-demo-user:scenic-demo-songshan:route-${index + 1}", name) }
    // Each spec: route index, days before maximumDate, hour, minute, clip count.
    private val initialGroups = suppliedGroups ?: listOf(listOf(0, 3, 17, 20, 5), listOf(0, 3, 14, 30, 6), listOf(0, 4, 16, 10, 3), listOf(1, 3, 10, 40, 4), listOf(1, 16, 15, 35, 5)).mapIndexedNotNull { index, spec ->
        val route = routes.getOrNull(spec[0]) ?: return@mapIndexedNotNull null
        val groupId = "scenic-demo-user:scenic-demo-songshan:group-${index + 1}"
        val time = maximumDate.minusDays(spec[1].toLong()).atTime(spec[2], spec[3])
        // Sizes grow by 12 MB per clip, so the third clip is (178 + 2 * 12) * 1,000,000 =
        // 202,000,000 bytes. Clips at even indexes, that is odd ordinals, get mountainCover.
        ScenicMaterialGroup(groupId, route.id, time, (0 until spec[4]).map { clipIndex -> ScenicMaterialClip(id = "$groupId:clip-${clipIndex + 1}", ordinal = clipIndex + 1, durationSeconds = listOf(28, 27, 30, 24, 31, 26)[clipIndex], mountainCover = clipIndex % 2 == 0, fileSizeBytes = (178 + clipIndex * 12).toLong() * 1_000_000L, groupId = groupId) })
    }
    private val mutableState = MutableStateFlow(ScenicMaterialsState(groups = initialGroups))
    val state: StateFlow<ScenicMaterialsState> = mutableState.asStateFlow()

    /**
     * Drops groups whose route is not in routes or whose date falls outside the window, then
     * applies the optional route and date-range filters. Results are sorted by route position,
     * then routeId, then capture time.
     */
    fun filteredGroups(snapshot: ScenicMaterialsState = state.value): List<ScenicMaterialGroup> {
        val routeIndex = routes.mapIndexed { index, route -> route.id to index }.toMap()
        return snapshot.groups.filter { group ->
            val date = group.capturedAt.toLocalDate()
            group.routeId in routeIndex &&
                date in minimumDate..maximumDate &&
                (snapshot.selectedRouteId == null || snapshot.selectedRouteId == group.routeId) &&
                (snapshot.dateRange == null || date in snapshot.dateRange.start..snapshot.dateRange.end)
        }.sortedWith(compareBy<ScenicMaterialGroup>({ routeIndex.getValue(it.routeId) }, ScenicMaterialGroup::routeId, ScenicMaterialGroup::capturedAt))
    }

    /**
     * Only clips in visible groups that have not completed can be selected.
     */
    private fun selectableIds(value: ScenicMaterialsState = state.value): Set<String> = filteredGroups(value).flatMap { it.clips }.filterNot { it.id in value.completedIds }.map { it.id }.toSet()
    private fun groupSelectableIds(id: String): Set<String> = filteredGroups().firstOrNull { it.id == id }?.clips.orEmpty().filterNot { it.id in state.value.completedIds }.map { it.id }.toSet()
    fun canSelect(id: String): Boolean = !state.value.selectionLocked && id in selectableIds()
    /**
     * Ignores the user's route and date filters but still applies the route-membership and 90-day
     * checks.
     */
    fun hasAnyMaterials(): Boolean = filteredGroups(state.value.copy(selectedRouteId = null, dateRange = null)).any { it.clips.isNotEmpty() }
    private fun updateFiltered(value: ScenicMaterialsState) {
        // Keeps only selections that are still selectable, so switching to another route drops
        // clips selected under the previous one.
        mutableState.value = value.copy(selectedIds = value.selectedIds.intersect(selectableIds(value)))
    }

    fun setRoute(id: String?): Boolean {
        if (state.value.selectionLocked) return false
        // Passing null clears the route filter, while an id that matches no route is rejected.
        if (id != null && routes.none { it.id == id }) return false
        updateFiltered(state.value.copy(selectedRouteId = id))
        return true
    }

    fun setDateRange(start: LocalDate?, end: LocalDate?): Boolean {
        if (state.value.selectionLocked) return false
        if (start == null && end == null) {
            updateFiltered(state.value.copy(dateRange = null))
            return true
        }
        // A range must have both ends inside the window with start not after end. Passing only one
        // end is rejected rather than treated as open-ended.
        if (start == null || end == null || start !in minimumDate..maximumDate || end !in minimumDate..maximumDate || start > end) return false
        updateFiltered(state.value.copy(dateRange = ScenicMaterialDateRange(start, end)))
        return true
    }

    fun resetFilters() {
        if (!state.value.selectionLocked) updateFiltered(state.value.copy(selectedRouteId = null, dateRange = null))
    }

    fun toggleSelection(id: String) {
        if (canSelect(id)) mutableState.value = state.value.copy(selectedIds = if (id in state.value.selectedIds) state.value.selectedIds - id else state.value.selectedIds + id)
    }

    fun isGroupSelected(id: String): Boolean {
        val selectable = groupSelectableIds(id)
        // A group with no selectable clips, for example one whose clips have all completed, never
        // counts as selected.
        return selectable.isNotEmpty() && state.value.selectedIds.containsAll(selectable)
    }

    fun toggleGroup(id: String) {
        if (state.value.selectionLocked) return
        val selectable = groupSelectableIds(id)
        // If every selectable clip is already chosen, all are removed; otherwise the missing ones
        // are added.
        val selectedIds = if (state.value.selectedIds.containsAll(selectable)) state.value.selectedIds - selectable else state.value.selectedIds + selectable
        mutableState.value = state.value.copy(selectedIds = selectedIds)
    }

    fun toggleExpanded(id: String) {
        // Only groups that are currently visible can be expanded.
        if (filteredGroups().none { it.id == id }) return
        val expanded = if (id in state.value.expandedGroupIds) state.value.expandedGroupIds - id else state.value.expandedGroupIds + id
        mutableState.value = state.value.copy(expandedGroupIds = expanded)
    }

    /**
     * A collapsed group shows at most its first five clips.
     */
    fun visibleClips(group: ScenicMaterialGroup): List<ScenicMaterialClip> = if (group.id in state.value.expandedGroupIds) group.clips else group.clips.take(5)

    /**
     * Resets the batch and the selection, but leaves completedIds, groups, filters and expansion
     * untouched.
     */
    private fun clearedBatch(value: ScenicMaterialsState) = value.copy(selectedIds = emptySet(), phase = ScenicMaterialDownloadPhase.IDLE, batchId = null, batchItemIds = emptyList(), failedIds = emptySet(), progressById = emptyMap())
    fun continueSelecting() {
        // This is not allowed while a batch is active or paused. cancelDownload below has no such
        // guard.
        if (state.value.phase in listOf(ScenicMaterialDownloadPhase.DOWNLOADING, ScenicMaterialDownloadPhase.PAUSED)) return
        mutableState.value = clearedBatch(state.value)
    }

    fun cancelDownload() {
        mutableState.value = clearedBatch(state.value)
    }

    fun startDownload(): Boolean {
        val value = state.value
        if (value.selectionLocked || !value.demoPermissionAllowed) return false
        // Ids follow the display order of filteredGroups, and the selection is narrowed to exactly
        // these ids.
        val ids = filteredGroups().flatMap { it.clips }.filter { it.id in value.selectedIds && it.id !in value.completedIds }.map { it.id }
        if (ids.isEmpty()) return false
        // Each batch gets a fresh token, and every item starts at zero progress.
        mutableState.value = value.copy(selectedIds = ids.toSet(), phase = ScenicMaterialDownloadPhase.DOWNLOADING, batchId = newToken(), batchItemIds = ids, failedIds = emptySet(), progressById = ids.associateWith { 0f })
        return true
    }

    fun pauseDownload() {
        if (state.value.phase != ScenicMaterialDownloadPhase.DOWNLOADING) return
        val value = state.value
        // Changing the token makes accepts reject late callbacks that carry the previous batch
        // token.
        mutableState.value = value.copy(phase = ScenicMaterialDownloadPhase.PAUSED, batchId = newToken())
    }

    fun continueDownload(): Boolean {
        val value = state.value
        if (value.phase != ScenicMaterialDownloadPhase.PAUSED || value.pendingIds.isEmpty() || !value.demoPermissionAllowed) return false
        // Pending items restart at zero, while items that have finished keep their progress.
        mutableState.value = value.copy(phase = ScenicMaterialDownloadPhase.DOWNLOADING, batchId = newToken(), progressById = value.progressById + value.pendingIds.associateWith { 0f })
        return true
    }

    fun retryFailed(): Boolean {
        val value = state.value
        if (value.phase != ScenicMaterialDownloadPhase.PARTIAL_FAILURE || value.failedIds.isEmpty() || !value.demoPermissionAllowed) return false
        // Failed items go back into the running batch and their progress is reset to zero.
        mutableState.value = value.copy(phase = ScenicMaterialDownloadPhase.DOWNLOADING, batchId = newToken(), failedIds = emptySet(), progressById = value.progressById + value.failedIds.associateWith { 0f })
        return true
    }

    fun applyScenario(scenario: ScenicMaterialsScenario) {
        // Starting each scenario from the initial state keeps one scenario from building on
        // another.
        mutableState.value = ScenicMaterialsState(groups = initialGroups)
        when (scenario) {
            ScenicMaterialsScenario.EMPTY -> mutableState.value = state.value.copy(groups = emptyList())
            // Selects the first route that has no groups, so the list ends up empty under that
            // filter. If every route has groups, setRoute(null) just clears the filter.
            ScenicMaterialsScenario.NO_FILE_SELECTED -> setRoute(routes.firstOrNull { route -> initialGroups.none { it.routeId == route.id } }?.id)
            ScenicMaterialsScenario.NORMAL -> Unit
            else -> {
                // Uses the first two visible clips, which may come from different groups.
                val selected = filteredGroups().flatMap { it.clips }.take(2)
                mutableState.value = state.value.copy(selectedIds = selected.map { it.id }.toSet())
                // SELECTED stops after the selection. The download scenarios also stop if
                // startDownload refuses, for example when permission is off.
                if (scenario == ScenicMaterialsScenario.SELECTED || !startDownload()) return
                val batchId = state.value.batchId ?: return
                when (scenario) {
                    ScenicMaterialsScenario.DOWNLOADING -> selected.firstOrNull()?.let { receiveProgress(batchId, it.id, 0.35f) }
                    // When two clips are selected, the first completes before the pause, leaving
                    // one clip pending.
                    ScenicMaterialsScenario.PAUSED -> { if (selected.size > 1) receiveResult(batchId, selected.first().id, true); pauseDownload() }
                    // The first clip succeeds and the rest fail; once nothing is pending, the
                    // phase becomes PARTIAL_FAILURE.
                    ScenicMaterialsScenario.PARTIAL_FAILURE -> selected.forEachIndexed { index, clip -> receiveResult(batchId, clip.id, index == 0) }
                    ScenicMaterialsScenario.COMPLETED -> selected.forEach { receiveResult(batchId, it.id, true) }
                    else -> Unit
                }
            }
        }
    }

    /**
     * A callback counts only if it carries the current token during DOWNLOADING, names a pending
     * id, and that id is a clip that exists.
     */
    private fun accepts(token: String, id: String): Boolean {
        val value = state.value
        return value.batchId == token && value.phase == ScenicMaterialDownloadPhase.DOWNLOADING && id in value.pendingIds && value.groups.flatMap { it.clips }.any { it.id == id }
    }

    fun receiveProgress(token: String, id: String, progress: Float) {
        if (!accepts(token, id) || !progress.isFinite()) return
        val value = state.value
        // Progress is clamped to 0..1 and never goes down: a stored 0.5 stays 0.5 after a report
        // of 0.3, and a report of 1.4 is stored as 1.
        mutableState.value = value.copy(progressById = value.progressById + (id to maxOf(value.progressById[id] ?: 0f, progress.coerceIn(0f, 1f))))
    }

    fun receiveResult(token: String, id: String, successful: Boolean) {
        if (!accepts(token, id)) return
        val value = state.value
        var next = value.copy(completedIds = if (successful) value.completedIds + id else value.completedIds, failedIds = if (successful) value.failedIds else value.failedIds + id, progressById = value.progressById + (id to if (successful) 1f else 0f))
        // When the last pending item finishes, the selection becomes the failed ids, so
        // retryFailed and the UI both work on exactly those.
        if (next.pendingIds.isEmpty()) next = next.copy(selectedIds = next.failedIds, phase = if (next.failedIds.isEmpty()) ScenicMaterialDownloadPhase.COMPLETED else ScenicMaterialDownloadPhase.PARTIAL_FAILURE)
        mutableState.value = next
    }

    fun setDemoPermissionAllowed(allowed: Boolean) {
        // Revoking permission pauses an active batch first. Granting it again does not resume the
        // batch; continueDownload must be called.
        if (!allowed) pauseDownload()
        mutableState.value = state.value.copy(demoPermissionAllowed = allowed)
    }
    private fun newToken(): String = UUID.randomUUID().toString()

    companion object
}
