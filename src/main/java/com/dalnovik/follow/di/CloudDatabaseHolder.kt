package com.dalnovik.follow.di

import android.content.Context

/** Holds the cloud database's context and its per-server namespace, as androidDatabaseModule binds it. */
class CloudDatabaseHolder(private val context: Context, private val namespace: () -> String)

/** The signed-in server's id. */
interface SimpleAuthStore {
    fun getServerId(): String
}
