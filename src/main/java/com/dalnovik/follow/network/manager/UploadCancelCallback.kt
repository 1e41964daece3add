/*
 * Wraps one upload attempt so that invoking it cancels that attempt in the manager's OSS upload
 * task registry.
 */
package com.dalnovik.follow.network.manager

import com.dalnovik.follow.utils.AliyunUploadTaskRegistry

class UploadCancelCallback(
    private val manager: UploadManager,
    private val attempt: AliyunUploadTaskRegistry.Attempt
) : () -> Unit {
    override fun invoke() {
        manager.aliyunOSSUtil.uploadTaskRegistry.cancel(attempt)
    }
}
