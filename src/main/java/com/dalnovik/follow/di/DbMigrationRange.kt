package com.dalnovik.follow.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 说明：数据库迁移的起止版本。
 * The step's SQL is not in the code: a database of [startVersion] opens at [endVersion] as it is,
 * and Room's schema check then decides whether it fits.
 */
class DbMigrationRange(
    startVersion: Int,
    endVersion: Int,
    val classId: Int,
) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) = Unit
}
