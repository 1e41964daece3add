/*
 * Bridges the OSS upload completion callback to a suspended coroutine. Success resumes it with
 * Unit. Failure resumes it with an IllegalStateException carrying a user-facing message.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.dalnovik.follow.ui.dronedock.remote.delivery

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UploadCompletedCallback(
    private val continuation: kotlinx.coroutines.CancellableContinuationImpl<Unit>,
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
        // Callbacks that arrive after the coroutine was cancelled or already resumed are dropped.
        if (continuation.isActive) continuation.resume(Unit)
    }

    override fun onFailure(
        request: PutObjectRequest,
        clientError: ClientException?,
        serviceError: ServiceException?,
    ) {
        if (!continuation.isActive) return
        // A service error code goes into the message; client errors, or a service error without a
        // code, get the generic retry message.
        val message = serviceError?.errorCode?.let { "OSS 上传失败（$it）" } ?: "视频上传失败，请重试"
        continuation.resumeWithException(IllegalStateException(message))
    }
}
