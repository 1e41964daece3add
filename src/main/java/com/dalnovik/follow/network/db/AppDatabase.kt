package com.dalnovik.follow.network.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.dalnovik.follow.network.model.entity.UploadTaskEntity

/** The app's own database (app.db): background upload tasks. */
@Database(entities = [UploadTaskEntity::class], version = 8)
abstract class AppDatabase : RoomDatabase() {
    abstract fun uploadTaskDao(): UploadTaskDao
}
