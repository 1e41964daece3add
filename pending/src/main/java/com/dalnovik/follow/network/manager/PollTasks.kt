package com.dalnovik.follow.network.manager

import kotlinx.coroutines.delay

// Reloads the tasks every five seconds while nothing is uploading or queued.
internal suspend fun UploadManager.pollTasks() {
    delay(5000)
    while (true) {
        // Skipped during any upload or queued work; only cancellation ends the loop.
        if (!isUploading && uploadQueue.isEmpty()) {
            loadTasks()
        }
        delay(5000)
    }
}
