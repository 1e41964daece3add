/*
 * Keeps the delivery state of one remote drone order in a StateFlow and moves it through reading
 * the order detail and task list, inviting the customer to confirm, and saving a local film to a
 * chosen task through the uploader. Each operation that writes results back first takes a new
 * generation number. Its later writes go through only while that number is still current and
 * accepts() holds, so newer operations and close() quietly void older results. Reads of the order
 * detail go through one mutex. A model built with a bound task id keeps its selection fixed to
 * that task, while other models let the user pick a spot and then a task.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMediaApi
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMediaTask
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneOrderDetail
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneSpot
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Set as the error by apply() when a model bound to a task finds no matching task in a fresh task
 * list.
 */
private const val UnmatchedMediaTaskBindingMessage = "关联的拍摄任务或点位已变化，请返回素材库重新进入"

/**
 * boundSpotId may start as null; apply() then fills it in from the first task that matches
 * boundTaskId. isContextValid is polled on every accepts() call.
 */
internal class RemoteDroneDeliveryModel(
    private val context: DroneBusinessContext,
    private val orderNumber: String,
    private val api: RemoteDroneMediaApi,
    private val uploader: DroneFilmUploading,
    private val scope: CoroutineScope,
    private val boundTaskId: Int?,
    boundSpotId: Int?,
    private val isContextValid: () -> Boolean,
) {
    private val mutable = MutableStateFlow(RemoteDroneDeliveryState())
    val state: StateFlow<RemoteDroneDeliveryState> = mutable.asStateFlow()

    // Bumped by every operation so that results of superseded operations are dropped.
    private var generation = 0
    /**
     * The latest upload coroutine, which close() cancels. A newer startUpload replaces the
     * reference, and the generation bump drops the older job's writes.
     */
    private var uploadJob: Job? = null
    /**
     * Once set, this is never cleared, so every entry point returns early for the rest of the
     * model's life.
     */
    private var closed = false
    /**
     * Serializes the order detail requests of refresh, generateConfirmation and the confirmation
     * poll. The poll checks its conditions again after it gets this lock.
     */
    private val detailReads = Mutex()
    /**
     * Mutable copy of the constructor value, so apply() can fix the spot once the bound task is
     * found.
     */
    private var boundSpotId = boundSpotId

    /**
     * Gate for every entry point and every write-back. The first call that sees an invalid context
     * closes the model as a side effect.
     */
    private fun accepts(): Boolean {
        if (closed) return false
        if (isContextValid()) return true
        close()
        return false
    }

    /**
     * Bumping generation makes the pending writes of in-flight operations fail their checks before
     * the state is reset to a fresh default.
     */
    private fun close() {
        closed = true
        generation += 1
        uploadJob?.cancel()
        mutable.value = RemoteDroneDeliveryState(error = null)
    }

    private suspend fun readOrderDetail(): RemoteDroneOrderDetail =
        detailReads.withLock { api.detail(context, orderNumber) }

    /**
     * Returns at once when the model is closed or busy. Otherwise it loads the detail and tasks,
     * validates them, applies them, then settles the film phase: an uploadedUrl equal to the
     * selected task's film url means the save landed. For example, an UNKNOWN phase with a
     * matching url becomes SUCCEEDED at 100, while an UNKNOWN phase without a match becomes
     * FAILED.
     */
    suspend fun refresh() {
        if (!accepts() || state.value.busy) return
        val current = ++generation
        mutable.value = state.value.copy(loading = true, error = null)
        try {
            val detail = readOrderDetail()
            val tasks = api.tasks(context, orderNumber, null)
            validate(detail, tasks)
            if (current == generation && accepts()) {
                apply(detail, tasks)
                val currentState = state.value
                if (currentState.uploadedUrl != null && currentState.selectedTask?.film?.url == currentState.uploadedUrl) {
                    mutable.value = currentState.copy(phase = DroneFilmPhase.SUCCEEDED, progress = 100)
                } else if (currentState.phase == DroneFilmPhase.UNKNOWN) {
                    mutable.value = currentState.copy(phase = DroneFilmPhase.FAILED)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Clearing reviewed and snapshotTrusted blocks selectTask and setReviewed until a
            // later apply() succeeds.
            if (current == generation && accepts()) {
                mutable.value = state.value.copy(
                    reviewed = false,
                    error = e.message ?: "交付清单读取失败",
                    snapshotTrusted = false,
                )
            }
        } finally {
            // A superseded run leaves loading alone, because the newer operation owns that flag
            // now.
            if (current == generation && accepts()) {
                mutable.value = state.value.copy(loading = false)
            }
        }
    }

    /**
     * Has two modes. With awaitingConfirmation it is a silent poll: it keeps the current
     * generation, never sets loading, drops errors and runs only while confirmationPending.
     * Without it, it is a visible detail refresh. With no detail loaded yet, the visible mode
     * falls back to a full refresh() and the poll does nothing.
     */
    suspend fun refreshConfirmationStatus(awaitingConfirmation: Boolean, isVisible: () -> Boolean) {
        if (state.value.detail == null) {
            if (!awaitingConfirmation) refresh()
            return
        }
        if (!accepts() || state.value.busy || awaitingConfirmation && !state.value.confirmationPending) return
        // The poll keeps the current generation so it cannot void another operation's results. Any
        // new operation bumps generation, and the poll then discards its own result.
        val current = if (awaitingConfirmation) generation else ++generation
        if (!awaitingConfirmation) {
            mutable.value = state.value.copy(loading = true, error = null)
        }
        try {
            // The conditions are checked again inside the lock, because while the poll waits for a
            // running read, a newer operation may start, the screen may be hidden or the pending
            // flag may clear.
            val detail = detailReads.withLock {
                if (
                    awaitingConfirmation &&
                    (current != generation || !isVisible() || !state.value.confirmationPending)
                ) {
                    return@withLock null
                }
                api.detail(context, orderNumber)
            } ?: return
            // Throws if the coroutine was cancelled while the request was in flight.
            currentCoroutineContext().ensureActive()
            if (current != generation || !accepts() || !isVisible()) {
                return
            }
            val currentState = state.value
            // Only the detail fields are compared here; this path does not re-read the task list.
            val snapshotChanged = currentState.detail?.spots != detail.spots ||
                currentState.detail?.filmCount != detail.filmCount ||
                currentState.detail?.shot != detail.shot ||
                currentState.detail?.total != detail.total
            // reviewed and confirmation survive only an unchanged, confirmable snapshot;
            // snapshotTrusted needs only an unchanged one. For example, filmCount going from 3 to
            // 4 clears all three and sets the notice unless the order is already confirmed.
            val trusted = currentState.reviewed && !snapshotChanged && detail.canConfirm
            val confirmation = currentState.confirmation?.takeIf {
                !snapshotChanged && detail.canConfirm
            }
            val trustedSnapshot = currentState.snapshotTrusted && !snapshotChanged
            val snapshotNotice = if (snapshotChanged && !detail.confirmed) {
                "订单交付信息已更新，请刷新完整清单后重新核对"
            } else {
                null
            }
            mutable.value = currentState.copy(
                detail = detail,
                reviewed = trusted,
                confirmation = confirmation,
                error = snapshotNotice,
                snapshotTrusted = trustedSnapshot,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Poll failures are dropped so that background polling never replaces the visible
            // error.
            if (!awaitingConfirmation && current == generation && accepts()) {
                mutable.value = state.value.copy(
                    reviewed = false,
                    error = e.message ?: "确认状态读取失败",
                    snapshotTrusted = false,
                )
            }
        } finally {
            if (!awaitingConfirmation && current == generation && accepts()) {
                mutable.value = state.value.copy(loading = false)
            }
        }
    }

    /**
     * The order is re-read and applied before the invitation is requested. Because apply() resets
     * reviewed whenever the snapshot changed, the check below fails if the list changed after the
     * user checked it.
     */
    suspend fun generateConfirmation() {
        if (!accepts() || !state.value.canGenerate) return
        val current = ++generation
        mutable.value = state.value.copy(submitting = true, error = null)
        try {
            val detail = readOrderDetail()
            val tasks = api.tasks(context, orderNumber, null)
            validate(detail, tasks)
            if (current != generation || !accepts()) return
            apply(detail, tasks)
            val currentState = state.value
            if (!detail.canConfirm || !currentState.reviewed) {
                // error() throws an IllegalStateException, which the catch below turns into the
                // shown message.
                error("订单交付信息已变化，请重新核对后邀请确认")
            }
            val confirmation = api.confirmation(context, orderNumber)
            // The invitation is stored only if no newer operation started while it was being
            // requested.
            if (current == generation && accepts()) {
                mutable.value = state.value.copy(confirmation = confirmation)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (current == generation && accepts()) {
                mutable.value = state.value.copy(error = e.message ?: "确认邀请失败，请刷新后重试")
            }
        } finally {
            if (current == generation && accepts()) {
                mutable.value = state.value.copy(submitting = false)
            }
        }
    }

    /** Shows the tasks of [spot]; a model bound to one task keeps its spot. */
    fun selectSpot(spot: RemoteDroneSpot) {
        if (!accepts() || state.value.busy || boundTaskId != null || spot.id == state.value.selectedSpotId) return
        // Picking another spot clears the task and bumps selectionRevision, which changes what the
        // selection counts as.
        mutable.value = state.value.copy(selectedSpotId = spot.id, selectedTaskId = null, selectionRevision = state.value.selectionRevision + 1)
    }

    /** Picks the task the film is delivered to, while the snapshot is trusted and nothing runs. */
    fun selectTask(task: RemoteDroneMediaTask) {
        val current = state.value
        if (!accepts() || current.busy || !current.snapshotTrusted || current.phase == DroneFilmPhase.UNKNOWN || boundTaskId != null) return
        // Picking the same task and spot again leaves the revision untouched.
        if (task.id == current.selectedTaskId && task.spotId == current.selectedSpotId) return
        mutable.value = current.copy(selectedTaskId = task.id, selectedSpotId = task.spotId, selectionRevision = current.selectionRevision + 1)
    }

    /** Records that the delivery list was checked; it holds only for a trusted, confirmable snapshot. */
    fun setReviewed(reviewed: Boolean) {
        if (!accepts()) return
        val current = state.value
        // A null detail makes the comparison false, so reviewed can only be true once a
        // confirmable snapshot is loaded and trusted.
        mutable.value = current.copy(reviewed = reviewed && current.snapshotTrusted && current.detail?.canConfirm == true)
    }

    /**
     * Takes ownership of the picked local file: when the pick is refused, the file is deleted and
     * false is returned. expectedTarget must equal the current selectionTarget, so a film picked
     * for one selection is refused once the selection has changed.
     */
    fun selectVideo(video: DroneLocalFilm, expectedTarget: DroneFilmTarget?): Boolean {
        if (
            !accepts() ||
            state.value.busy ||
            state.value.phase == DroneFilmPhase.UNKNOWN ||
            expectedTarget == null ||
            expectedTarget != state.value.selectionTarget
        ) {
            video.file.delete()
            return false
        }
        DroneFilmPolicy.validate(video)
        // The previous film's file is deleted unless it is the same pick, so picking the same film
        // again keeps its file.
        state.value.video?.takeIf { it.selectionId != video.selectionId }?.file?.delete()
        mutable.value = state.value.copy(
            video = video,
            phase = DroneFilmPhase.IDLE,
            progress = 0,
            uploadedUrl = null,
            error = null,
        )
        return true
    }

    /**
     * The film, task and spot are captured before launching, so later selection changes do not
     * redirect this upload. A missing value makes the call return with no state change.
     */
    fun startUpload(wifiOnly: Boolean) {
        val currentState = state.value
        if (!accepts() || !currentState.canUpload) return
        val selectedVideo = currentState.video ?: return
        val taskId = currentState.selectedTaskId ?: return
        val spotId = currentState.selectedSpotId ?: return
        val current = ++generation
        mutable.value = currentState.copy(
            phase = DroneFilmPhase.UPLOADING,
            progress = 0,
            error = null,
        )
        uploadJob = scope.launch {
            if (current == generation && accepts()) mutable.value = state.value.copy(phase = DroneFilmPhase.SAVING)
            try {
                // Pre-check before saving: the order must still be the one in the snapshot and
                // still be confirmable. Otherwise the film is dropped back to IDLE and its file is
                // deleted.
                val expectedOrder = api.detail(context, orderNumber)
                if (
                    current != generation ||
                    !accepts() ||
                    expectedOrder.number != currentState.detail?.number ||
                    !expectedOrder.canConfirm
                ) {
                    if (current == generation && accepts()) {
                        mutable.value = state.value.copy(phase = DroneFilmPhase.IDLE, video = null)
                    }
                    selectedVideo.file.delete()
                    return@launch
                }
                val savedUrl = (uploader as AndroidDroneFilmUploader).save(
                    context,
                    orderNumber,
                    taskId,
                    spotId,
                    selectedVideo,
                    wifiOnly,
                    expectedOrder,
                ) { progress -> if (current == generation) mutable.value = state.value.copy(progress = progress) }
                if (current != generation || !accepts()) {
                    selectedVideo.file.delete()
                    return@launch
                }
                selectedVideo.file.delete()
                // After the save, the order and tasks are read again to check that the task still
                // belongs to this order and spot. If that read fails, savedUrl is stored before
                // rethrowing, so the SAVING-phase handler below marks the save UNKNOWN and a later
                // refresh can match the url.
                val identityValid = runCatching {
                    val detail = api.detail(context, orderNumber)
                    val tasks = api.tasks(context, orderNumber, null)
                    detail.number == orderNumber &&
                        detail.canConfirm &&
                        tasks.any { task ->
                            task.number == orderNumber &&
                                task.id == taskId &&
                                task.spotId == spotId &&
                                detail.spots.any { it.id == task.spotId }
                        }
                }.getOrElse { e ->
                    if (current == generation && accepts()) mutable.value = state.value.copy(uploadedUrl = savedUrl)
                    throw e
                }
                if (!identityValid) {
                    // The delivery no longer matches the order, so the selection revision is
                    // bumped and any invitation is cleared.
                    mutable.value = state.value.copy(
                        phase = DroneFilmPhase.FAILED,
                        selectionRevision = state.value.selectionRevision + 1,
                        confirmation = null,
                        error = "交付订单已变更，请返回交付清单重新进入后再保存视频交付",
                    )
                    return@launch
                }
                // Any earlier invitation covered the old content, so it is cleared. refresh() then
                // reloads the tasks, where the selected task's film url should now match
                // uploadedUrl.
                mutable.value = state.value.copy(
                    phase = DroneFilmPhase.SUCCEEDED,
                    progress = 100,
                    uploadedUrl = savedUrl,
                    confirmation = null,
                )
                refresh()
            } catch (_: CancellationException) {
                withContext(NonCancellable) {
                    runCatching { selectedVideo.file.delete() }
                    if (current == generation && accepts() && state.value.phase == DroneFilmPhase.SAVING) {
                        mutable.value = state.value.copy(phase = DroneFilmPhase.IDLE)
                    }
                }
            } catch (e: DeleteFailedException) {
                withContext(NonCancellable) {
                    runCatching { selectedVideo.file.delete() }
                    if (current == generation && accepts() && state.value.phase == DroneFilmPhase.SAVING) {
                        mutable.value = state.value.copy(
                            phase = DroneFilmPhase.FAILED,
                            uploadedUrl = e.submission.accessUrl,
                            error = e.message ?: "交付保存失败",
                        )
                    }
                }
            } catch (e: Exception) {
                withContext(NonCancellable) {
                    runCatching { selectedVideo.file.delete() }
                    if (current == generation && accepts()) {
                        val failedState = state.value
                        // A failure while SAVING means the server may or may not have stored the
                        // film. The phase becomes UNKNOWN, so a later
                        // refresh can resolve it by matching uploadedUrl or the task's film url.
                        val pending = failedState.phase == DroneFilmPhase.SAVING
                        mutable.value = failedState.copy(
                            phase = when {
                                failedState.phase == DroneFilmPhase.UNKNOWN -> DroneFilmPhase.UNKNOWN
                                pending -> DroneFilmPhase.UNKNOWN
                                else -> DroneFilmPhase.FAILED
                            },
                            error = when {
                                failedState.phase == DroneFilmPhase.UNKNOWN ->
                                    "交付保存状态未知，请刷新确认后再重新保存"
                                pending -> e.message ?: "交付保存结果未知，请刷新确认"
                                else -> e.message ?: "保存失败"
                            },
                        )
                    }
                }
            }
        }
    }

    /**
     * Writes FAILED as the phase before calling startUpload, which reads the state after this
     * write and uploads the current film and selection again with the given Wi-Fi flag.
     */
    fun retryCheckedSave(retryAllowedSaveWithoutWifi: Boolean) {
        if (!accepts() || !state.value.canRetrySave) return
        mutable.value = state.value.copy(
            phase = DroneFilmPhase.FAILED,
        )
        startUpload(retryAllowedSaveWithoutWifi)
    }

    /**
     * Merges a validated detail and task list into the state and sets snapshotTrusted.
     */
    private fun apply(detail: RemoteDroneOrderDetail, tasks: List<RemoteDroneMediaTask>) {
        val current = state.value
        // Unlike the poll's comparison, this one also counts a changed task list as a change.
        val detailChanged = current.detail?.spots != detail.spots ||
            current.detail?.filmCount != detail.filmCount ||
            current.detail?.shot != detail.shot ||
            current.detail?.total != detail.total ||
            current.tasks != tasks
        // When the spot is still unknown, any task with the bound id matches, and its spot is then
        // fixed for every later apply.
        val boundTask = boundTaskId?.let { taskId ->
            tasks.find { it.id == taskId && (boundSpotId == null || it.spotId == boundSpotId) }
        }
        if (boundTask != null && boundSpotId == null) boundSpotId = boundTask.spotId
        // An unbound selection survives only if the same task still exists under the selected
        // spot. For example, task 7 moved from spot 2 to spot 5 drops the task while spot 2 stays
        // selected if the detail still lists it.
        val selectedTaskId = when {
            boundTaskId != null -> boundTask?.id
            current.selectedTaskId != null && tasks.any {
                it.id == current.selectedTaskId && current.selectedSpotId != null && it.spotId == current.selectedSpotId
            } -> current.selectedTaskId
            else -> null
        }
        val selectedSpotId = when {
            boundTaskId != null -> boundTask?.spotId
            current.selectedSpotId != null && detail.spots.any { it.id == current.selectedSpotId } -> current.selectedSpotId
            else -> null
        }
        // Losing the selected task deletes the picked film's file, resets the phase to IDLE and
        // clears uploadedUrl.
        val selectedTaskRemoved = current.selectedTaskId != null && selectedTaskId == null
        val selectionChanged = selectedTaskId != current.selectedTaskId || selectedSpotId != current.selectedSpotId
        val removedSelectedVideo = selectedTaskRemoved
        current.video?.takeIf { removedSelectedVideo }?.file?.delete()
        // Any other existing error is carried over unchanged.
        val bindingUnavailableError = if (boundTaskId != null && boundTask == null) {
            UnmatchedMediaTaskBindingMessage
        } else {
            current.error
        }
        mutable.value = current.copy(
            detail = detail,
            tasks = tasks,
            selectedTaskId = selectedTaskId,
            selectedSpotId = selectedSpotId,
            video = current.video.takeUnless { removedSelectedVideo },
            phase = if (removedSelectedVideo) DroneFilmPhase.IDLE else current.phase,
            uploadedUrl = current.uploadedUrl.takeUnless { removedSelectedVideo },
            reviewed = current.reviewed && !detailChanged && detail.canConfirm,
            confirmation = if (detailChanged || !detail.canConfirm) null else current.confirmation,
            error = bindingUnavailableError,
            snapshotTrusted = true,
            selectionRevision = current.selectionRevision + if (selectionChanged) 1 else 0,
        )
    }

    /**
     * require throws an IllegalArgumentException, which the callers catch and show. An empty task
     * list passes as long as the order number matches.
     */
    private fun validate(detail: RemoteDroneOrderDetail, tasks: List<RemoteDroneMediaTask>) {
        require(detail.number == orderNumber && tasks.all { it.number == orderNumber && detail.spots.any { spot -> spot.id == it.spotId } }) { "交付清单与当前订单或点位不一致" }
    }
}
