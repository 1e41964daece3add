package com.dalnovik.follow.network.db

import android.database.SQLException
import androidx.sqlite.SQLiteConnection
import com.dalnovik.follow.network.model.entity.UploadTaskEntity

/**
 * Upsert over the upload_tasks adapters: each entity is inserted, and one whose id is already
 * stored (a UNIQUE/PRIMARY KEY failure) is updated in place instead. Any other failure is thrown.
 */
class UploadTaskUpsertAdapter(
    private val insertAdapter: UploadTaskInsertAdapter,
    private val updateAdapter: UploadTaskUpdateAdapter,
) {
    fun upsert(connection: SQLiteConnection, entities: Iterable<UploadTaskEntity>) {
        for (entity in entities) {
            try {
                insertAdapter.insert(connection, entity)
            } catch (e: SQLException) {
                val message = e.message.orEmpty()
                if (!message.contains("unique", ignoreCase = true) && "2067" !in message && "1555" !in message) throw e
                updateAdapter.handle(connection, entity)
            }
        }
    }
}
