/*
 * Collects every stored upload task list through the collector in list mode, classId 1.
 */
package com.dalnovik.follow.ui.task.viewmodel

/**
 * 收集所有任务材料的上传任务
 */
internal suspend inline fun TaskAddViewModel.collectAllTasks() {
    transferRepository.localDataSource.uploadTaskDao.observeAllTasks()
        .collect(
            TaskAddViewModelCollector(this, 1)
        )
}
