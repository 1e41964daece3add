package com.dalnovik.follow.network.manager

/** 上传准备结果 */
data class UploadOnlyPreparation(
    val attempt: com.dalnovik.follow.utils.AliyunUploadTaskRegistry.Attempt,
    val cancel: com.dalnovik.follow.network.manager.UploadCancelCallback
)
