package com.dalnovik.follow.network.manager

internal suspend fun UploadManager.observeCancelUploadCommands() {
    // Returns quickly per command because the collector launches each removal separately.
    transferRepository.cancelUploadCommands.collect(CancelUploadCollector(this))
}
