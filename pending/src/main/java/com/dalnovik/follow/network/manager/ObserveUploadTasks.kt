package com.dalnovik.follow.network.manager

internal suspend fun UploadManager.observeUploadTasks() {
    // Every database emission replaces both the pending and completed lists.
    localDataSource.uploadTaskDao.observeAllTasks().collect(UploadTasksCollector(this))
}
