/*
 * Declares Room data access for upload task rows in the OssFileTask table. It supports
 * replace-on-conflict writes, delete and lookup by id, and a Flow of every task, with the least
 * recently updated first.
 */
package com.dalnovik.follow.utils.cloud

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalnovik.follow.network.model.entity.OssFileTaskEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface OssFileTaskDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(task: OssFileTaskEntity)

    @Query("DELETE FROM OssFileTask WHERE id = :id")
    suspend fun delete(id: String)

    @Query("SELECT * FROM OssFileTask WHERE id = :id")
    suspend fun getById(id: String): OssFileTaskEntity?

    @Query("SELECT * FROM OssFileTask ORDER BY updatedAt ASC")
    fun observeAll(): Flow<List<OssFileTaskEntity>>
}
