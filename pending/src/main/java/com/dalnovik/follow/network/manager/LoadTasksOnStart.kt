package com.dalnovik.follow.network.manager

internal suspend fun UploadManager.loadTasksOnStart() {
    // Loads immediately; pollTasks waits five seconds before its first reload.
    loadTasks()
}
