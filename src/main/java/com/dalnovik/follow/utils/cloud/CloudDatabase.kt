/*
 * Room database holding the upload and download task tables at schema version 3, with one DAO
 * accessor for each table.
 */
package com.dalnovik.follow.utils.cloud

import androidx.room.Database
import androidx.room.RoomDatabase
import com.dalnovik.follow.network.model.entity.DownloadTaskEntity
import com.dalnovik.follow.network.model.entity.OssFileTaskEntity

@Database(entities = [OssFileTaskEntity::class, DownloadTaskEntity::class], version = 3)
abstract class CloudDatabase : RoomDatabase() {
    abstract fun ossFileTaskDao(): OssFileTaskDao
    abstract fun downloadTaskDao(): DownloadTaskDao
}
