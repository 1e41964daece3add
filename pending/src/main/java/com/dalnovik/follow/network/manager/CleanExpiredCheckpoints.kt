package com.dalnovik.follow.network.manager

internal fun UploadManager.cleanExpiredCheckpoints() {
    // Not a suspend function, so it runs on the caller's thread.
    aliyunOSSUtil.cleanExpiredCheckpointFiles(context)
}
