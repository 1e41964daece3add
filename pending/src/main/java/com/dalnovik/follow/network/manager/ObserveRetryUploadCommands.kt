package com.dalnovik.follow.network.manager

internal suspend fun UploadManager.observeRetryUploadCommands() {
    // Collection suspends the caller until the retry command flow completes.
    transferRepository.retryUploadCommands.collect(RetryUploadCollector(this))
}
