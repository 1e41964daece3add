/*
 * Provides a singleton CloudMigrationProvider whose migration list holds the cloud steps 1→2 and
 * then 2→3.
 */
package com.dalnovik.follow.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * 说明：本地数据库模块。
负责提供云端数据库的迁移列表。
 */
val databaseModule: Module = module {

    single<CloudMigrationProvider> {
        object: CloudMigrationProvider {
            override fun migration(): List<DbMigrationRange> {
                // Each call builds a new list, and the app database's 7→8 step is not part of it.
                return listOf(
                    CLOUD_DB_MIGRATION_1_2,
                    CLOUD_DB_MIGRATION_2_3,
                )
            }
        }
    }
}
