/*
 * Runs the progress update for one upload task as a function object: updateTaskProgress builds it
 * with four values and hands it to performSuspending, which calls invoke with a connection inside
 * the write transaction.
 */
package com.dalnovik.follow.network.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Constructor order differs from bind order: uploadedSize comes first and progress second,
 * matching the DAO call, so reordering either side alone would write progress into uploadedSize.
 */
class UploadTaskProgressCallback(private val uploadedSize:Long,private val progress:Int,private val taskId:String,private val updatedAt:Long) : (SQLiteConnection) -> Unit {

    /**
     * A taskId with no row updates nothing and returns normally; the statement is closed in
     * finally even if step throws.
     */
    override fun invoke(_connection: SQLiteConnection): Unit {
        val _sql: String =
            "UPDATE upload_tasks SET progress = ?, uploadedSize = ?, updatedAt = ? WHERE id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, progress.toLong())
            _argIndex = 2
            _stmt.bindLong(_argIndex, uploadedSize)
            _argIndex = 3
            _stmt.bindLong(_argIndex, updatedAt)
            _argIndex = 4
            _stmt.bindText(_argIndex, taskId)
            _stmt.step()
        } finally {
            _stmt.close()
        }
        return Unit
    }
}
