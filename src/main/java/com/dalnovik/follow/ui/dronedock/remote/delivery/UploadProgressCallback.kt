/*
 * Forwards OSS upload progress as a percentage, but only while the waiting coroutine is still
 * active.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.dalnovik.follow.ui.dronedock.remote.delivery

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest

class UploadProgressCallback(
    private val continuation: kotlinx.coroutines.CancellableContinuationImpl<*>,
    private val onProgress: (Int) -> Unit,
) : OSSProgressCallback<PutObjectRequest> {
    override fun onProgress(request: PutObjectRequest, currentSize: Long, totalSize: Long) {
        // An unknown or zero total skips reporting, which also avoids dividing by zero.
        if (totalSize <= 0L || !continuation.isActive) return
        // Bytes are scaled to 98 and clamped to 1..99: 50 of 100 gives 49, 100 of 100 gives 98,
        // and 0 bytes still shows 1.
        onProgress(((currentSize * 98L) / totalSize).toInt().coerceIn(1, 99))
    }
}
