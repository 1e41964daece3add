/*
 * Backs a screen that lists remote scenic media sessions with their clips and lets the user filter
 * them, pick clips and save them in batches. All screen state is held in one StateFlow, and each
 * method replaces it with an updated copy; one-off messages go out through a SharedFlow. load
 * fetches a page of sessions and then each session's detail through FeatureTransport, while
 * transfer passes the clips of the current batch to a ScenicClipSaving one at a time. Two
 * generation counters and a random batch token let the model drop results from a load or transfer
 * that has been superseded. startDownload, continueDownload or retryFailed must put the model into
 * the DOWNLOADING phase before transfer does any work, and once dispose runs or the context check
 * fails, no method here sets disposed back to false.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.network.modules.FeatureTransport
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialDownloadPhase
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class RemoteScenicMaterialsViewModel(
    scenicId: Int,
    private val transport: FeatureTransport,
    val accountId: String,
    val maximumDate: LocalDate = LocalDate.now(),
    private val isContextValid: () -> Boolean = { true },
) : ViewModel() {
    private val mutableState = MutableStateFlow(RemoteScenicMaterialsState(query = ScenicSessionsQuery(scenicId)))
    val state: StateFlow<RemoteScenicMaterialsState> = mutableState.asStateFlow()
    // One slot of extra buffer lets tryEmit in validateContext hand a message to a slow collector
    // without suspending; with no collector at all, the message is lost.
    private val mutableMessages = MutableSharedFlow<RemoteScenicMaterialsMessage>(extraBufferCapacity = 1)
    val messages: SharedFlow<RemoteScenicMaterialsMessage> = mutableMessages.asSharedFlow()
    // setDates accepts both ends of the range, so the window spans 91 calendar days up to and
    // including maximumDate.
    val minimumDate: LocalDate = maximumDate.minusDays(90)
    @Volatile private var disposed = false
    // Generations let stale load and transfer results be dropped.
    private var loadGeneration = 0L
    @Volatile private var transferGeneration = 0L

    // If the supplied check throws, runCatching turns that into false, so the context counts as
    // invalid.
    private fun contextIsCurrent(): Boolean =
        !disposed && runCatching { isContextValid() }.getOrDefault(false)

    // A load result is applied only if the context is still valid, no newer load has started and
    // the query has not changed since the request.
    private fun loadIsCurrent(generation: Long, query: ScenicSessionsQuery): Boolean =
        contextIsCurrent() && generation == loadGeneration && query == mutableState.value.query

    // Setting an equal query does nothing, so the loaded list survives. Otherwise the generation
    // bump drops any load in flight, and the list, paging, errors, selection and expansion are
    // cleared, while completed clips and known routes are kept.
    private fun replaceQuery(query: ScenicSessionsQuery) {
        if (query == mutableState.value.query) return
        loadGeneration++
        mutableState.update { it.copy(query = query, groups = emptyList(), page = 0, total = 0, loading = false, loadingMore = false, error = null, moreError = null, selected = emptySet(), expanded = emptySet()) }
    }

    // Lists the ids of the session's downloadable clips that are not yet saved. An unknown session
    // id gives an empty set.
    private fun selectableGroup(sessionId: Int): Set<String> =
        mutableState.value.groups.firstOrNull { it.session.id == sessionId }?.clips
            ?.filter { it.downloadable && it.id !in mutableState.value.completed }
            ?.map { it.id }?.toSet().orEmpty()

    // Besides the generation, the check needs a matching token and the DOWNLOADING phase, so a
    // pause or cancel stops the transfer loop at its next check.
    private fun transferIsCurrent(generation: Long, token: String?): Boolean =
        contextIsCurrent() && generation == transferGeneration && token == mutableState.value.batchToken && mutableState.value.phase == ScenicMaterialDownloadPhase.DOWNLOADING

    fun setRoute(routeId: Int?): Boolean {
        if (!validateContext() || mutableState.value.locked) return false
        // A null id clears the route filter. A non-null id must match a route already collected by
        // load.
        if (routeId != null && mutableState.value.routes.none { it.id == routeId }) return false
        replaceQuery(mutableState.value.query.copy(routeId = routeId))
        return true
    }

    fun setDates(from: LocalDate?, to: LocalDate?): Boolean {
        if (!validateContext() || mutableState.value.locked) return false
        // Both dates must be set, or neither.
        if ((from == null) != (to == null)) return false
        if (from != null && to != null && (from > to || from < minimumDate || to > maximumDate)) return false
        replaceQuery(mutableState.value.query.copy(from = from, to = to))
        return true
    }

    fun resetFilters() {
        // Unlike the other filter setters, this one does not run validateContext.
        if (!mutableState.value.locked) replaceQuery(mutableState.value.query.copy(routeId = null, from = null, to = null))
    }

    fun toggleExpanded(sessionId: Int) = mutableState.update { it.copy(expanded = if (sessionId in it.expanded) it.expanded - sessionId else it.expanded + sessionId) }

    // A clip can be selected only while nothing is loading or locked and only if it appears in the
    // loaded groups as downloadable and not yet saved.
    fun canSelect(id: String): Boolean = contextIsCurrent() && !mutableState.value.locked && !mutableState.value.loading && !mutableState.value.loadingMore && id !in mutableState.value.completed && mutableState.value.groups.any { group -> group.clips.any { it.id == id && it.downloadable } }

    fun toggleSelection(id: String) {
        if (!validateContext() || !canSelect(id)) return
        mutableState.update { it.copy(selected = if (id in it.selected) it.selected - id else it.selected + id) }
    }

    fun toggleGroup(sessionId: Int) {
        if (!validateContext() || mutableState.value.locked || mutableState.value.loading || mutableState.value.loadingMore) return
        val selectable = selectableGroup(sessionId)
        mutableState.update { state ->
            val selected = if (state.selected.containsAll(selectable)) state.selected - selectable else state.selected + selectable
            state.copy(selected = selected)
        }
    }

    fun groupSelected(sessionId: Int): Boolean {
        val selectable = selectableGroup(sessionId)
        return selectable.isNotEmpty() && mutableState.value.selected.containsAll(selectable)
    }

    suspend fun load(more: Boolean = false) {
        if (!validateContext()) return
        val initial = mutableState.value
        // Loading more pages also requires canLoadMore from the state.
        if (disposed || initial.locked || initial.loading || initial.loadingMore || more && !initial.canLoadMore) return
        val generation = ++loadGeneration
        val query = initial.query
        // A fresh load always starts at page 1; loading more asks for the page after the last one
        // loaded.
        val page = if (more) initial.page + 1 else 1
        mutableState.update { it.copy(loading = !more, loadingMore = more, error = if (more) it.error else null, moreError = null) }
        try {
            val main = transport.request("/api/app/scenic-media/sessions", query.params(page), null)
            val parsed = ScenicSessionsMapper.page(main, query, page)
            if (!loadIsCurrent(generation, query)) return
            // When loading more, sessions that are already shown are dropped, so pages that
            // overlap do not add duplicate groups.
            val loadedIds = if (more) initial.groups.map { it.session.id }.toSet() else emptySet()
            val sessions = parsed.sessions.filter { it.id !in loadedIds }
            // These require calls throw IllegalArgumentException, which the catch below turns into
            // the shown error message.
            require(parsed.total == 0 || more || sessions.isNotEmpty()) { "场次总数与列表不一致，请刷新重试" }
            require(!more || sessions.isNotEmpty() || parsed.total <= initial.groups.size) { "后续场次为空或重复，请刷新重试" }
            // No more than four detail requests run at once. Inside coroutineScope, one failed
            // request cancels the others and the failure is rethrown.
            val gate = Semaphore(4)
            val groups = coroutineScope {
                sessions.map { session -> async { gate.withPermit { ScenicSessionsMapper.detail(transport.request("/api/app/scenic-media/session-detail", mapOf("scenic_media_id" to session.id.toString()), null), session) } } }.awaitAll()
            }
            if (!loadIsCurrent(generation, query)) return
            mutableState.update { current ->
                val updatedGroups = if (more) current.groups + groups else groups
                // Routes come from the page list and from each session; distinctBy keeps the first
                // entry for each id.
                val updatedRoutes = (if (more) current.routes else emptyList()) + parsed.routes + parsed.sessions.map { RemoteScenicRoute(it.routeId, it.routeName) }
                // Selected clips that are no longer downloadable or present in the list are
                // dropped from the selection.
                val selectable = updatedGroups.flatMap { it.clips }.filter { it.downloadable && it.id !in current.completed }.map { it.id }.toSet()
                current.copy(groups = updatedGroups, routes = updatedRoutes.distinctBy { it.id }, page = parsed.page, total = parsed.total, retentionTips = parsed.retentionTips, selected = current.selected.intersect(selectable))
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it does not show up as a load error; the finally block
            // still runs.
            throw e
        } catch (e: Exception) {
            if (loadIsCurrent(generation, query)) {
                val message = e.message ?: if (more) "加载更多失败，请重试" else "素材加载失败，请重试"
                mutableState.update { current -> if (more) current.copy(moreError = message) else current.copy(error = message) }
            }
        } finally {
            // Only the current load clears the flags; a superseded one leaves them to the newer
            // load or to replaceQuery.
            if (loadIsCurrent(generation, query)) mutableState.update { current -> current.copy(loading = false, loadingMore = false) }
        }
    }

    fun startDownload(): Boolean {
        if (!validateContext()) return false
        val current = mutableState.value
        if (disposed || !current.canDownload) return false
        // The batch holds the selected clips that are downloadable and not yet saved. Each new
        // start clears earlier failures, errors and progress.
        val clips = current.groups.flatMap { it.clips }.filter { it.id in current.selected && it.downloadable && it.id !in current.completed }
        if (clips.isEmpty()) return false
        // The bump stops any transfer loop that is still running from an earlier batch.
        transferGeneration++
        val token = UUID.randomUUID().toString()
        mutableState.update { it.copy(phase = ScenicMaterialDownloadPhase.DOWNLOADING, batchToken = token, batch = clips, failed = emptySet(), transferErrors = emptyMap(), progress = emptyMap()) }
        return true
    }

    fun pauseDownload() {
        if (mutableState.value.phase == ScenicMaterialDownloadPhase.DOWNLOADING) {
            // Both the generation bump and the new token make the running loop stop at its next
            // check.
            transferGeneration++
            mutableState.update { it.copy(phase = ScenicMaterialDownloadPhase.PAUSED, batchToken = UUID.randomUUID().toString()) }
        }
    }

    fun continueDownload(): Boolean {
        if (!validateContext() || mutableState.value.phase != ScenicMaterialDownloadPhase.PAUSED || disposed) return false
        transferGeneration++
        mutableState.update { current ->
            val remaining = current.batch.filter { it.id !in current.completed && it.id !in current.failed }
            current.copy(phase = ScenicMaterialDownloadPhase.DOWNLOADING, batchToken = UUID.randomUUID().toString(), progress = current.progress + remaining.associate { it.id to 0f })
        }
        return true
    }

    fun cancelDownload() {
        // Runs in any phase. Clips that were saved are removed from the selection, and all batch
        // data is cleared.
        transferGeneration++
        mutableState.update { it.copy(phase = ScenicMaterialDownloadPhase.IDLE, batchToken = null, batch = emptyList(), selected = it.selected - it.completed, failed = emptySet(), transferErrors = emptyMap(), progress = emptyMap()) }
    }

    fun retryFailed(): Boolean {
        if (!validateContext() || mutableState.value.phase != ScenicMaterialDownloadPhase.PARTIAL_FAILURE || disposed) return false
        transferGeneration++
        val token = UUID.randomUUID().toString()
        // Failed clips go back to 0 progress. Because failed is now empty, transfer saves them
        // again and still skips completed clips.
        mutableState.update { it.copy(phase = ScenicMaterialDownloadPhase.DOWNLOADING, batchToken = token, failed = emptySet(), transferErrors = emptyMap(), progress = it.progress + it.failed.associateWith { 0f }) }
        return true
    }

    fun continueSelecting() {
        // In the IDLE, COMPLETED or PARTIAL_FAILURE phase this clears the batch; a running or
        // paused batch is left alone.
        if (mutableState.value.phase !in setOf(ScenicMaterialDownloadPhase.DOWNLOADING, ScenicMaterialDownloadPhase.PAUSED)) cancelDownload()
    }

    fun validateContext(): Boolean {
        if (disposed) return false
        // The failure path is one-way: the state is reset to the current query with contextInvalid
        // set, both generations are bumped, and a Status message is emitted.
        return if (contextIsCurrent()) true else {
            disposed = true
            loadGeneration++
            transferGeneration++
            mutableState.update { RemoteScenicMaterialsState(query = it.query, contextInvalid = true) }
            mutableMessages.tryEmit(RemoteScenicMaterialsMessage.Status)
            false
        }
    }

    /** Reloads the first page, so clip links fetched before the screen went to the background are fresh again. */
    fun refreshMinuteScopedData() {
        // Starts the load without waiting for it; load returns early if a load is already running
        // or the list is locked.
        viewModelScope.launch { load() }
    }

    /** Leaving stops the model (a running batch is paused) before [onBack] runs. */
    fun handleBack(onBack: () -> Unit) {
        dispose()
        onBack()
    }

    fun dispose() {
        disposed = true
        loadGeneration++
        pauseDownload()
        transferGeneration++
    }

    suspend fun transfer(saver: ScenicClipSaving) {
        if (!validateContext()) return
        val current = mutableState.value
        if (current.phase != ScenicMaterialDownloadPhase.DOWNLOADING || current.batchToken == null) return
        // The generation and token are read once, so a later start, pause or cancel makes this run
        // stop at its next check.
        val generation = transferGeneration
        val token = current.batchToken
        for (clip in current.batch) {
            if (!transferIsCurrent(generation, token)) return
            // Skips clips that finished or failed in an earlier run of the same batch.
            if (clip.id in mutableState.value.completed || clip.id in mutableState.value.failed) continue
            try {
                // Reports that are not finite are ignored. The rest are clamped to 0..0.99 and
                // never lower the shown value, so 1.2 becomes .99 and a report of .3 after .5
                // stays at .5. Only a finished save sets the value to 1.
                saver.save(clip) { progress ->
                    if (transferIsCurrent(generation, token) && progress.isFinite()) mutableState.update { it.copy(progress = it.progress + (clip.id to maxOf(it.progress[clip.id] ?: 0f, progress.coerceIn(0f, .99f)))) }
                }
                // If the batch was paused or replaced during the save, the clip is not marked as
                // done.
                if (!transferIsCurrent(generation, token)) return
                mutableState.update { state -> state.copy(completed = state.completed + clip.id, selected = state.selected - clip.id, progress = state.progress + (clip.id to 1f)) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (!transferIsCurrent(generation, token)) return
                val message = e.message ?: "保存失败，请重试"
                mutableState.update { state -> state.copy(failed = state.failed + clip.id, transferErrors = state.transferErrors + (clip.id to message)) }
            }
        }
        // The final phase is COMPLETED if no clip failed, otherwise PARTIAL_FAILURE, which is the
        // phase retryFailed needs.
        if (transferIsCurrent(generation, token)) mutableState.update { it.copy(phase = if (it.failed.isEmpty()) ScenicMaterialDownloadPhase.COMPLETED else ScenicMaterialDownloadPhase.PARTIAL_FAILURE) }
    }
}
