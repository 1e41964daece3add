package com.dalnovik.follow.network.manager

internal suspend fun UploadManager.observeTasksAdded() {
    // Suspends until the event flow completes, so it needs its own coroutine.
    transferRepository.tasksAddedEvent.collect(UploadManagerCollector(this))
}
