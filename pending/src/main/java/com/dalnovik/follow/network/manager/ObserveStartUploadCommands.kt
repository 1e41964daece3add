package com.dalnovik.follow.network.manager

internal suspend fun UploadManager.observeStartUploadCommands() {
    // Each emitted string is handed straight to resumeUpload, in arrival order.
    transferRepository.startUploadCommands.collect(StartUploadCollector(this))
}
