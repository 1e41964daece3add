/*
 * Registers the Room AppDatabase, stored in app.db, and a CloudDatabaseHolder as Koin singletons,
 * and defines the migration ranges that other modules use.
 */
package com.dalnovik.follow.di

import androidx.room.Room
import androidx.room.RoomDatabase
import com.dalnovik.follow.network.db.AppDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * 说明：Android 端数据库模块。
处理 Android 端数据库迁移与 Room 配置。
 */
val androidDatabaseModule: Module = module {

    single<AppDatabase> {
        val builder = Room.databaseBuilder(
            androidContext(),
            AppDatabase::class.java,
            "app.db"
        )
        // Uses SQLite's rollback-journal TRUNCATE mode rather than Room's automatic choice.
        builder
            .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
            .build()
    }

    single {
        // The namespace is a lambda, so the server id is read each time it is invoked; a blank id
        // gives cloud_default.
        CloudDatabaseHolder(
            androidContext(),
            namespace = { "cloud_${get<SimpleAuthStore>().getServerId().ifBlank { "default" }}" }
        )
    }
}

val APP_DB_MIGRATION_7_8 = DbMigrationRange(7, 8, 0)

val CLOUD_DB_MIGRATION_1_2 = DbMigrationRange(1, 2, 1)

val CLOUD_DB_MIGRATION_2_3 = DbMigrationRange(2, 3, 2)
