/*
 * Holds the local state of a suspended upload call so it can resume. The fields keep the step
 * label and the in-flight values. invokeSuspend stores the outcome and calls outer.upload again
 * with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dalnovik.follow.ui.dronedock.remote.delivery

// 保存 upload 挂起时的局部状态，恢复时重新进入 upload。
class UploadContinuation(
    val outer: AndroidDroneFilmUploader,
    uc: kotlin.coroutines.Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(uc) {
    var result: Result<Any?> = Result.success(null)
    /**
     * Step to resume at; invokeSuspend sets its top bit before re-entering upload.
     */
    var label = 0
    var index = 0
    var video: DroneLocalFilm? = null
    var onProgress: ((Int) -> Unit)? = null
    var uploadKey: String? = null
    var url: String? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // 置最高位，表示从挂起点恢复。
        label = label or Int.MIN_VALUE
        return outer.upload(null, 0, null, this)
    }
}
