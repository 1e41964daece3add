/*
 * Holds the remote media screen state for one order and publishes it through a state flow. refresh
 * loads the order detail and its tasks, optionally narrowed to one spot, and the user picks files
 * that have a preview URL. start turns that selection into a batch, which run downloads one file
 * at a time in a launched coroutine, recording each file's phase and progress. pause, resume and
 * clearBatch stop or restart the batch. Two generation counters make late results from superseded
 * refreshes or stopped batches be dropped, and refresh, toggle, start and resume check accepts
 * first.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

import com.dalnovik.follow.network.modules.DroneBusinessContext
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RemoteDroneMaterialsModel(
    private val context: DroneBusinessContext,
    private val orderNumber: String,
    private val api: RemoteDroneMediaApi,
    private val downloader: DroneMediaDownloadDriver,
    private val scope: CoroutineScope,
    private val isContextValid: () -> Boolean
) {
    /**
     * Every update copies the current value, so fields a step does not touch survive it.
     */
    private val mutableState = MutableStateFlow(RemoteDroneMaterialsState())
    val state: StateFlow<RemoteDroneMaterialsState> = mutableState.asStateFlow()
    // Bumped to discard results of refreshes that are no longer current.
    private var generation = 0
    // Bumped to stop a running download batch and ignore its late updates.
    private var downloadGeneration = 0
    /**
     * Handle of the current batch coroutine, cancelled by pause and accepts.
     */
    private var downloadJob: Job? = null

    /**
     * The default is the current spot, so a bare call reloads the same spot.
     */
    suspend fun refresh(selectedSpotId: Int? = mutableState.value.spotId) {
        // Refresh is skipped while the state reports a running or paused batch, so the files that
        // batch refers to stay in place.
        if (!accepts() || state.value.running || state.value.paused) return
        val requestGeneration = ++generation
        val previous = state.value
        // Switching spots clears the tasks and selection so old-spot files cannot be picked.
        // Refreshing the same spot keeps them visible while loading.
        val spotChanged = selectedSpotId != previous.spotId
        mutableState.value = previous.copy(
            loading = true,
            error = null,
            spotId = selectedSpotId,
            tasks = if (spotChanged) emptyList() else previous.tasks,
            selected = if (spotChanged) emptySet() else previous.selected
        )
        try {
            val detail = api.detail(context, orderNumber)
            // The detail is fetched first so that the requested spot and every task's spot can be
            // checked against that snapshot. A mismatch is thrown and reported through the generic
            // catch below.
            if (selectedSpotId != null && detail.spots.none { it.id == selectedSpotId }) {
                throw IllegalArgumentException("所选点位不属于当前订单")
            }
            val tasks = api.tasks(context, orderNumber, selectedSpotId)
            if (tasks.any { task -> detail.spots.none { it.id == task.spotId } }) {
                throw IllegalArgumentException("任务点位与订单快照不一致")
            }
            // If refresh A took generation 1 and refresh B has since taken 2, A's late result
            // fails this check and is dropped.
            if (requestGeneration != generation || !accepts()) return
            // The selection is pruned to ready files in the new tasks. With {a, b} selected, a
            // still ready and b without a preview URL, the selection becomes {a}.
            val allowedKeys = tasks.flatMap(RemoteDroneMediaTask::files)
                .filter { it.previewUrl != null }
                .map(RemoteDroneFile::key)
                .toSet()
            mutableState.value = state.value.copy(
                detail = detail,
                tasks = tasks,
                selected = state.value.selected.intersect(allowedKeys),
                loading = false
            )
        } catch (exception: CancellationException) {
            // Cancellation is rethrown so the coroutine ends instead of showing it as a load
            // error.
            throw exception
        } catch (exception: Exception) {
            // A failure from a superseded refresh is ignored in the same way.
            if (requestGeneration != generation || !accepts()) return
            mutableState.value = state.value.copy(
                loading = false,
                error = exception.message ?: "素材读取失败"
            )
        }
    }

    /** Adds or removes a ready file from the selection while no batch is set. */
    fun toggle(file: RemoteDroneFile) {
        if (!accepts() || state.value.batch.isNotEmpty() || file.previewUrl == null) return
        val selected = state.value.selected
        mutableState.value = state.value.copy(selected = if (file.key in selected) selected - file.key else selected + file.key)
    }

    fun start() {
        if (!accepts() || state.value.batch.isNotEmpty()) return
        // The queue follows the order of the state's files list, not the order of selection.
        val queue = state.value.files.filter { it.key in state.value.selected && it.previewUrl != null }
        if (queue.isEmpty()) return
        val pending = queue.associate { it.key to RemoteDroneDownload(RemoteDroneDownloadPhase.QUEUED) }
        mutableState.value = state.value.copy(
            batch = queue,
            downloads = state.value.downloads + pending
        )
        run(queue)
    }

    fun resume(retryFailed: Boolean) {
        if (!accepts() || state.value.running) return
        val queue = state.value.batch.filter { file ->
            val completed = (downloader as AndroidDroneMediaStorage).completed[AndroidDroneMediaStorage.sourceKey(file)]
            if (completed != null) {
                mutableState.value = state.value.copy(
                    downloads = state.value.downloads + (file.key to RemoteDroneDownload(RemoteDroneDownloadPhase.COMPLETED, 1f))
                )
            }
            val current = state.value.downloads[file.key]?.phase
            // When retryFailed is true, only FAILED files are retried. Otherwise PAUSED and QUEUED
            // files are resumed.
            completed == null && if (retryFailed) current == RemoteDroneDownloadPhase.FAILED
            else current in setOf(RemoteDroneDownloadPhase.PAUSED, RemoteDroneDownloadPhase.QUEUED)
        }
        // An empty queue makes run only clear the paused flag.
        run(queue)
    }

    fun pause() {
        if (!state.value.running) return
        // Bumping before cancelling makes progress callbacks still in flight fail their generation
        // check.
        downloadGeneration += 1
        downloadJob?.cancel()
        downloadJob = null
        // Active phases become PAUSED, while COMPLETED and FAILED entries keep their results.
        val paused = state.value.downloads.mapValues { entry ->
            if (entry.value.phase in setOf(
                    RemoteDroneDownloadPhase.DOWNLOADING,
                    RemoteDroneDownloadPhase.SAVING,
                    RemoteDroneDownloadPhase.QUEUED
                )
            ) entry.value.copy(phase = RemoteDroneDownloadPhase.PAUSED) else entry.value
        }
        mutableState.value = state.value.copy(downloads = paused, paused = true)
    }

    fun clearBatch() {
        // pause returns early when nothing is running, and then only the selection and batch are
        // reset here.
        pause()
        mutableState.value = state.value.copy(
            selected = emptySet(),
            batch = emptyList(),
            paused = false
        )
    }

    fun run(queue: List<RemoteDroneFile>) {
        if (queue.isEmpty()) {
            mutableState.value = state.value.copy(paused = false)
            return
        }
        // Re-marking the queue as QUEUED overwrites the PAUSED or FAILED phases left by an earlier
        // batch.
        val pending = queue.associate { it.key to RemoteDroneDownload(RemoteDroneDownloadPhase.QUEUED) }
        mutableState.value = state.value.copy(
            downloads = state.value.downloads + pending,
            paused = false
        )
        // The captured token is invalidated by pause or by the next call to run.
        val requestGeneration = ++downloadGeneration
        downloadJob = scope.launch {
            queue.forEach { file ->
                if (requestGeneration != downloadGeneration || !accepts()) return@launch
                setDownload(file.key, RemoteDroneDownload(RemoteDroneDownloadPhase.DOWNLOADING))
                try {
                    (downloader as AndroidDroneMediaStorage).save(file) { progress, saving ->
                        scope.launch {
                            // Each progress report runs in its own coroutine on scope, not inside
                            // downloadJob. The checks on generation, the paused flag and a
                            // still-active phase keep a late report from overwriting PAUSED or
                            // COMPLETED.
                            val activePhase = state.value.downloads[file.key]?.phase
                            if (requestGeneration == downloadGeneration &&
                                !state.value.paused &&
                                activePhase in setOf(
                                    RemoteDroneDownloadPhase.QUEUED,
                                    RemoteDroneDownloadPhase.DOWNLOADING,
                                    RemoteDroneDownloadPhase.SAVING
                                ) &&
                                accepts()
                            ) {
                                setDownload(
                                    file.key,
                                    RemoteDroneDownload(
                                        if (saving) RemoteDroneDownloadPhase.SAVING else RemoteDroneDownloadPhase.DOWNLOADING,
                                        progress
                                    )
                                )
                            }
                        }
                    }
                    // Completion is recorded only if this batch is still the current one.
                    if (requestGeneration == downloadGeneration) {
                        setDownload(file.key, RemoteDroneDownload(RemoteDroneDownloadPhase.COMPLETED, 1f))
                    }
                } catch (exception: CancellationException) {
                    throw exception
                } catch (exception: Exception) {
                    // A failure is recorded only for the current batch, with a fixed message when
                    // the exception has none.
                    if (requestGeneration == downloadGeneration) {
                        setDownload(
                            file.key,
                            RemoteDroneDownload(
                                RemoteDroneDownloadPhase.FAILED,
                                error = exception.message ?: "下载或保存失败"
                            )
                        )
                    }
                }
            }
        }
    }

    private fun setDownload(key: String, download: RemoteDroneDownload) {
        // Once the context is invalid, writes stop, so they cannot undo the reset done by accepts.
        if (!accepts()) return
        mutableState.value = state.value.copy(downloads = state.value.downloads + (key to download))
    }

    // Resets everything once the business context is no longer valid.
    fun accepts(): Boolean {
        if (isContextValid()) return true
        // The bump makes an in-flight refresh drop its result.
        generation += 1
        downloadJob?.cancel()
        // The state returns to its defaults, which clears detail, selection, batch and download
        // progress.
        mutableState.value = RemoteDroneMaterialsState(error = null)
        return false
    }
}
