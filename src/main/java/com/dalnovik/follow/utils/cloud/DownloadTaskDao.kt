/*
 * Declares Room access to the DownloadTask table: a live list with the most recently updated rows
 * first, lookup and delete by id, and an upsert that replaces any row with the same key.
 */
package com.dalnovik.follow.utils.cloud

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalnovik.follow.network.model.entity.DownloadTaskEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DownloadTaskDao {
    @Query("SELECT * FROM DownloadTask ORDER BY updatedAt DESC")
    fun observeAll(): Flow<List<DownloadTaskEntity>>

    @Query("SELECT * FROM DownloadTask WHERE id = :id")
    suspend fun getById(id: String): DownloadTaskEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(task: DownloadTaskEntity)

    @Query("DELETE FROM DownloadTask WHERE id = :id")
    suspend fun delete(id: String)
}
