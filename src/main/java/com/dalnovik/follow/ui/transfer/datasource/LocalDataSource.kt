package com.dalnovik.follow.ui.transfer.datasource

import com.dalnovik.follow.network.db.UploadTaskDao
import com.dalnovik.follow.network.model.entity.UploadTaskEntity

/**
 * 上传队列本地数据源。
 */
class LocalDataSource(val uploadTaskDao: UploadTaskDao) {

    /**
     * 批量写入上传任务，已存在的任务不会覆盖。
     *
     * @param tasks 待写入的任务列表，空列表将直接跳过。
     */
    suspend fun insertOrUpdateUploadTasks(tasks: List<UploadTaskEntity>) {
        // Returns before any per-task id lookup runs.
        if (tasks.isEmpty()) return

        // 只保留库中尚不存在的任务
        val newTasks = tasks.filter { task -> uploadTaskDao.getTaskIdById(task.id) == null }

        // Skip the insert call entirely when every task id is already stored.
        if (newTasks.isNotEmpty()) {
            uploadTaskDao.insertTasks(newTasks)
        }
    }
}
