package com.dalnovik.follow.di

/** Gives the cloud database's migration steps, as databaseModule binds it. */
interface CloudMigrationProvider {
    fun migration(): List<DbMigrationRange>
}
