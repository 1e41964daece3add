package com.dalnovik.follow.di

/**
 * 说明：数据库迁移的起止版本。
 */
class DbMigrationRange(
    val startVersion: Int,
    val endVersion: Int,
    val classId: Int,
)
