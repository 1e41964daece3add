/*
 * Reads and writes upload_tasks rows for UploadTaskEntity through the Room database passed in.
 * Each suspend method runs its SQL inside performSuspending, with reads marked read-only and
 * writes run in a transaction, and each statement prepared here is closed in a finally block.
 * Every row mapping reads the 17 columns by position and turns the status text into UploadStatus
 * through the companion converters, which the insert and update adapters also call when binding.
 * Inserts go through the upsert adapter and full-row updates through the UPDATE OR ABORT adapter,
 * while the progress and status methods change only a few columns.
 */
package com.dalnovik.follow.network.db

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending

import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.UploadTaskEntity

import kotlinx.coroutines.flow.Flow

class UploadTaskDao_Impl(val __db: RoomDatabase) : UploadTaskDao {

    /**
     * Built with classId 0, so updateTask uses the UPDATE OR ABORT form; the upsert below gets its
     * own instance with classId 1 for the plain UPDATE.
     */
    val __updateAdapterOfUploadTaskEntity: UploadTaskUpdateAdapter = UploadTaskUpdateAdapter(this, 0)

    // Combines the insert adapter with the plain UPDATE adapter.
    val __upsertAdapterOfUploadTaskEntity: UploadTaskUpsertAdapter =
        UploadTaskUpsertAdapter(UploadTaskInsertAdapter(this, 0), UploadTaskUpdateAdapter(this, 1))

    override suspend fun deleteTask(taskId: String) {
        // The flags are read-only false and in-transaction true, so the delete runs as a write
        // transaction; an id with no row deletes nothing and raises no error.
        performSuspending(__db, false, true) { _connection ->
            val _stmt = _connection.prepare("DELETE FROM upload_tasks WHERE id = ?")
            try {
                _stmt.bindText(1, taskId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns null when no row matches; if the status column holds text outside the five known
     * names, __UploadStatus_stringToEnum throws and the call fails instead of returning.
     */
    override suspend fun getTaskById(taskId: String): UploadTaskEntity? =
        performSuspending(__db, true, false) { _connection ->
            val _stmt = _connection.prepare("SELECT * FROM upload_tasks WHERE id = ?")
            try {
                _stmt.bindText(1, taskId)
                // Columns 2, 6 and 9 are read as Long and narrowed with toInt, which keeps only
                // the low 32 bits of a larger stored value.
                if (_stmt.step()) {
                    // Columns follow the upload_tasks table order.
                    UploadTaskEntity(
                        _stmt.getText(0),
                        _stmt.getText(1),
                        _stmt.getLong(2).toInt(),
                        _stmt.getLong(3),
                        _stmt.getText(4),
                        _stmt.getText(5),
                        _stmt.getLong(6).toInt(),
                        if (_stmt.isNull(7)) null else _stmt.getText(7),
                        __UploadStatus_stringToEnum(_stmt.getText(8)),
                        _stmt.getLong(9).toInt(),
                        _stmt.getLong(10),
                        _stmt.getLong(11),
                        _stmt.getLong(12),
                        if (_stmt.isNull(13)) null else _stmt.getText(13),
                        if (_stmt.isNull(14)) null else _stmt.getText(14),
                        if (_stmt.isNull(15)) null else _stmt.getText(15),
                        if (_stmt.isNull(16)) null else _stmt.getText(16),
                    )
                } else {
                    null
                }
            } finally {
                _stmt.close()
            }
        }

    /**
     * Only checks existence: it returns the id as stored, or null when there is no matching row or
     * its id column is null.
     */
    override suspend fun getTaskIdById(taskId: String): String? =
        performSuspending(__db, true, false) { _connection ->
            val _stmt = _connection.prepare("SELECT id FROM upload_tasks WHERE id = ?")
            try {
                _stmt.bindText(1, taskId)
                if (_stmt.step() && !_stmt.isNull(0)) _stmt.getText(0) else null
            } finally {
                _stmt.close()
            }
        }

    /**
     * The IN list is built before the database call because its length depends on the argument;
     * with three statuses the SQL ends in status IN (?,?,?), and the statuses are then bound as
     * texts 1 to 3 in list order.
     */
    override suspend fun getTasksByStatuses(statuses: List<UploadStatus>): List<UploadTaskEntity> {
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM upload_tasks WHERE status IN (")
        val _inputSize = statuses.size
        // One placeholder per requested status.
        for (i in 0 until _inputSize) {
            _stringBuilder.append("?")
            // The comma is left out after the last placeholder, so for three statuses i = 2
            // appends only a question mark.
            if (i < _inputSize - 1) {
                _stringBuilder.append(",")
            }
        }
        val _sql = _stringBuilder.append(")").toString()
        return performSuspending(__db, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                // Bind indexes start at 1 and must follow the same list order that produced the
                // placeholders.
                var _argIndex = 1
                for (_item in statuses) {
                    _stmt.bindText(_argIndex, __UploadStatus_enumToString(_item))
                    _argIndex++
                }
                val _result = mutableListOf<UploadTaskEntity>()
                // Rows are added in the order SQLite returns them; the query has no ORDER BY, so
                // no ordering is promised.
                while (_stmt.step()) {
                    // Columns follow the upload_tasks table order.
                    _result.add(
                        UploadTaskEntity(
                            _stmt.getText(0),
                            _stmt.getText(1),
                            _stmt.getLong(2).toInt(),
                            _stmt.getLong(3),
                            _stmt.getText(4),
                            _stmt.getText(5),
                            _stmt.getLong(6).toInt(),
                            if (_stmt.isNull(7)) null else _stmt.getText(7),
                            __UploadStatus_stringToEnum(_stmt.getText(8)),
                            _stmt.getLong(9).toInt(),
                            _stmt.getLong(10),
                            _stmt.getLong(11),
                            _stmt.getLong(12),
                            if (_stmt.isNull(13)) null else _stmt.getText(13),
                            if (_stmt.isNull(14)) null else _stmt.getText(14),
                            if (_stmt.isNull(15)) null else _stmt.getText(15),
                            if (_stmt.isNull(16)) null else _stmt.getText(16),
                        )
                    )
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * The whole list goes to the upsert adapter inside one write transaction, so an exception part
     * way through rolls back the rows already written by this call.
     */
    override suspend fun insertTasks(tasks: List<UploadTaskEntity>) {
        performSuspending(__db, false, true) { _connection ->
            __upsertAdapterOfUploadTaskEntity.upsert(_connection, tasks)
        }
    }

    /**
     * createFlow ties the query to upload_tasks, so the full list is read again and emitted each
     * time that table changes through this database, not only once.
     */
    override fun observeAllTasks(): Flow<List<UploadTaskEntity>> =
        createFlow(__db, false, arrayOf("upload_tasks")) { _connection ->
            val _stmt = _connection.prepare("SELECT * FROM upload_tasks")
            try {
                val _result = mutableListOf<UploadTaskEntity>()
                while (_stmt.step()) {
                    // Columns follow the upload_tasks table order.
                    _result.add(
                        UploadTaskEntity(
                            _stmt.getText(0),
                            _stmt.getText(1),
                            _stmt.getLong(2).toInt(),
                            _stmt.getLong(3),
                            _stmt.getText(4),
                            _stmt.getText(5),
                            _stmt.getLong(6).toInt(),
                            if (_stmt.isNull(7)) null else _stmt.getText(7),
                            __UploadStatus_stringToEnum(_stmt.getText(8)),
                            _stmt.getLong(9).toInt(),
                            _stmt.getLong(10),
                            _stmt.getLong(11),
                            _stmt.getLong(12),
                            if (_stmt.isNull(13)) null else _stmt.getText(13),
                            if (_stmt.isNull(14)) null else _stmt.getText(14),
                            if (_stmt.isNull(15)) null else _stmt.getText(15),
                            if (_stmt.isNull(16)) null else _stmt.getText(16),
                        )
                    )
                }
                _result
            } finally {
                _stmt.close()
            }
        }

    /**
     * Rewrites every column of the row whose id equals task.id; when no row has that id, the
     * UPDATE matches nothing and no error is raised.
     */
    override suspend fun updateTask(task: UploadTaskEntity) {
        performSuspending(__db, false, true) { _connection ->
            __updateAdapterOfUploadTaskEntity.handle(_connection, task)
        }
    }

    /**
     * The callback object is itself the transaction block: it captures the four values and, when
     * run, changes only progress, uploadedSize and updatedAt of that row.
     */
    override suspend fun updateTaskProgress(taskId: String, progress: Int, uploadedSize: Long, updatedAt: Long) {
        performSuspending(__db, false, true, UploadTaskProgressCallback(uploadedSize, progress, taskId, updatedAt))
    }

    /**
     * Changes status alone; updatedAt stays as it was, unlike updateTaskProgress, which sets it.
     */
    override suspend fun updateTaskStatusOnly(taskId: String, status: UploadStatus) {
        performSuspending(__db, false, true) { _connection ->
            val _stmt = _connection.prepare("UPDATE upload_tasks SET status = ? WHERE id = ?")
            try {
                _stmt.bindText(1, __UploadStatus_enumToString(status))
                _stmt.bindText(2, taskId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

  public companion object {
    @JvmStatic
    public fun __UploadStatus_enumToString(status: UploadStatus): String = when (status) {
        UploadStatus.PENDING -> "PENDING"
        UploadStatus.UPLOADING -> "UPLOADING"
        UploadStatus.PAUSED -> "PAUSED"
        UploadStatus.COMPLETED -> "COMPLETED"
        UploadStatus.FAILED -> "FAILED"
    }

    /**
     * Exact, case-sensitive reverse of the mapping above; any other text, such as lowercase
     * pending, throws IllegalArgumentException and aborts whichever query is mapping that row.
     */
    @JvmStatic
    public fun __UploadStatus_stringToEnum(status: String): UploadStatus = when (status) {
        "PENDING" -> UploadStatus.PENDING
        "UPLOADING" -> UploadStatus.UPLOADING
        "PAUSED" -> UploadStatus.PAUSED
        "COMPLETED" -> UploadStatus.COMPLETED
        "FAILED" -> UploadStatus.FAILED
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " +
              status)
    }
  }
}
