/*
 * Uploads one local film for a task and saves its URL to the remote task. The order and the task
 * list are rechecked before the upload, after the upload, and once more after the save. Every
 * stage compares request with generation and calls accepts() before writing to mutable, so a
 * superseded run returns without touching page state. Once saveFilm has been called, a
 * cancellation or an unclassified error is shown as UNKNOWN, because the save may have gone
 * through.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import com.dalnovik.follow.network.modules.FeatureApiException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * 上传单个本地成片并保存到远程任务，请求代号过期后不再写回页面状态。
 */
internal suspend fun RemoteDroneDeliveryModel.startUploadRun(
    request: Int,
    initial: RemoteDroneDeliveryState,
    confirmReplacement: Boolean,
    film: DroneLocalFilm,
    taskId: Int,
    spotId: Int,
) {
    val pause = "上传已暂停，请手动继续"
    val unknown = "成片保存结果待确认，请刷新核对，勿重复上传"
    // Marks that saveFilm has been reached; both catch blocks read it to choose UNKNOWN instead of
    // PAUSED or FAILED.
    var started = false
    try {
        val beforeDetail = readOrderDetail()
        val beforeTasks = api.tasks(context, orderNumber)
        validate(beforeDetail, beforeTasks)
        val beforeTask = beforeTasks.firstOrNull { it.id == taskId && it.spotId == spotId } ?: error("当前订单或任务已不允许上传，请刷新核对")
        if (request != generation || !accepts()) return
        val initialTask = initial.selectedTask
        val existingUrl = initial.uploadedUrl
        // 检测到同一个已上传成片已经写回后台时，本地不再重复请求，也不再把保存结果当作失败。
        if (existingUrl != null && beforeTask.film?.url == existingUrl) {
            apply(beforeDetail, beforeTasks)
            mutable.value = state.value.copy(
                phase = DroneFilmPhase.SUCCEEDED,
                progress = 100,
                confirmingReplacement = false,
                selectedFilm = null,
            )
            return
        }
        if (!beforeDetail.canUpload) error("当前订单或任务已不允许上传，请刷新核对")
        // The task's film must still equal the one held in initial, so a replacement confirmation
        // cannot apply to a film the user never saw.
        if (beforeTask.film != initialTask?.film) error("当前任务成片已更新，请核对后重新确认替换")
        if (beforeTask.film != null && !confirmReplacement) error("该任务已有成片，请确认替换后再上传")
        if (request != generation || !accepts()) return
        apply(beforeDetail, beforeTasks)

        // A URL kept in initial from an earlier run is reused without uploading again. A fraction
        // of 0.995 gives 99, and 1.0 also ends up at 99 after coerceIn, so 100 is only shown on
        // success.
        val url = existingUrl ?: uploader.upload(film = film, scenicId = context.scenicId) { fraction ->
            if (request == generation && accepts()) mutable.value = state.value.copy(
                progress = (fraction * 100).toInt().coerceIn(0, 99),
            )
        }
        // A cancellation during the upload throws here, before started is set, so the outer
        // handler shows PAUSED.
        currentCoroutineContext().ensureActive()
        requireNotNull(DroneFilmPolicy.remoteUrl(url)) { "上传后的视频地址无效" }
        if (request != generation || !accepts()) return
        // Recording the URL before saving lets a retry reuse it through existingUrl and match it
        // in the already-saved check.
        mutable.value = state.value.copy(uploadedUrl = url)

        val afterDetail = readOrderDetail()
        val afterTasks = api.tasks(context, orderNumber)
        validate(afterDetail, afterTasks)
        val currentTask = if (afterDetail.canUpload) {
            // The task must still carry the same film it had before the upload; any change in the
            // meantime aborts before saving.
            afterTasks.firstOrNull { it.id == taskId && it.spotId == spotId && it.film == beforeTask.film }
        } else {
            null
        } ?: error("上传期间订单或成片已更新，请刷新核对后再保存")
        if (request != generation || !accepts()) return
        apply(afterDetail, afterTasks)
        mutable.value = state.value.copy(
            phase = DroneFilmPhase.SAVING,
            progress = 99,
            uploadedUrl = url,
        )

        // Set immediately before saveFilm, so any failure from here on is treated as a possibly
        // unknown outcome.
        started = true
        val saved = api.saveFilm(context, taskId, url, film.name)
        if (request != generation || !accepts()) return
        // Only the task with a matching id gets the saved film; the other tasks are kept as they
        // are.
        val savedTasks = state.value.tasks.map { item -> if (item.id == taskId) item.copy(film = saved) else item }
        // 展示返回值只依赖上传结果，避免刷新列表失败时把已保存成片卡成未知。
        mutable.value = state.value.copy(
            tasks = savedTasks,
            phase = DroneFilmPhase.SUCCEEDED,
            progress = 100,
            confirmingReplacement = false,
            selectedFilm = null,
        )
        // A failed refresh only sets errorMessage and the phase stays SUCCEEDED. A cancellation is
        // rethrown to the outer handler, where started is true.
        try {
            val finalDetail = readOrderDetail()
            val finalTasks = api.tasks(context, orderNumber)
            validate(finalDetail, finalTasks)
            if (request == generation && accepts()) apply(finalDetail, finalTasks)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            if (request == generation && accepts()) {
                mutable.value = state.value.copy(
                    errorMessage = "成片已保存，列表刷新失败，请稍后刷新",
                )
            }
        }
    } catch (error: CancellationException) {
        if (request == generation && accepts()) mutable.value = state.value.copy(
            phase = if (started) DroneFilmPhase.UNKNOWN else DroneFilmPhase.PAUSED,
            errorMessage = if (started) unknown else pause,
        )
        throw error
    } catch (error: Exception) {
        // 网关已明确返回业务失败时，即使响应发生在保存进度之后，也不能继续展示为结果未知。
        if (request == generation && accepts()) {
            // Example: a FeatureApiException with a code and outcomeUnknown false shows FAILED
            // with its message. A null code or outcomeUnknown true after the save shows UNKNOWN.
            val explicitFailure = error is FeatureApiException &&
                error.code != null &&
                !error.outcomeUnknown
            mutable.value = state.value.copy(
                phase = if (started && !explicitFailure) DroneFilmPhase.UNKNOWN else DroneFilmPhase.FAILED,
                errorMessage = if (started && !explicitFailure) {
                    unknown
                } else {
                    error.message ?: "上传失败"
                },
            )
        }
    }
}
