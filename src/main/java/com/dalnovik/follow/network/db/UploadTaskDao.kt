/*
 * Declares the statements Room runs on upload_tasks: id and status lookups, a live list of all
 * rows, upserts and narrow column updates. Every method except observeAllTasks suspends.
 */
package com.dalnovik.follow.network.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import kotlinx.coroutines.flow.Flow

/** The upload_tasks table; [UploadTaskDao_Impl] runs it. */
@Dao
interface UploadTaskDao {
    /**
     * An id that is not stored deletes nothing.
     */
    @Query("DELETE FROM upload_tasks WHERE id = ?")
    suspend fun deleteTask(taskId: String)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM upload_tasks WHERE id = ?")
    suspend fun getTaskById(taskId: String): UploadTaskEntity?

    @Query("SELECT id FROM upload_tasks WHERE id = ?")
    suspend fun getTaskIdById(taskId: String): String?

    @Query("SELECT * FROM upload_tasks WHERE status IN (:statuses)")
    suspend fun getTasksByStatuses(statuses: List<UploadStatus>): List<UploadTaskEntity>

    /** Inserts each task, or updates it when its id is already stored. */
    @Upsert
    suspend fun insertTasks(tasks: List<UploadTaskEntity>)

    /**
     * Emits the full table again after each tracked write to upload_tasks.
     */
    @Query("SELECT * FROM upload_tasks")
    fun observeAllTasks(): Flow<List<UploadTaskEntity>>

    /**
     * Matches by primary key, so a task whose id is not stored changes no row.
     */
    @Update
    suspend fun updateTask(task: UploadTaskEntity)

    /**
     * Only these three columns change; status and the other fields keep their stored values.
     */
    @Query("UPDATE upload_tasks SET progress = ?, uploadedSize = ?, updatedAt = ? WHERE id = ?")
    suspend fun updateTaskProgress(taskId: String, progress: Int, uploadedSize: Long, updatedAt: Long)

    /**
     * Leaves progress and updatedAt untouched.
     */
    @Query("UPDATE upload_tasks SET status = ? WHERE id = ?")
    suspend fun updateTaskStatusOnly(taskId: String, status: UploadStatus)
}
