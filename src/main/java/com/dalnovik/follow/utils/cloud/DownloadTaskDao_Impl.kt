/*
 * Implements DownloadTaskDao on a RoomDatabase through Room's statement API. Writes run through
 * performSuspending on a write connection. Upsert reuses one insert adapter that binds the eleven
 * entity fields to an INSERT OR REPLACE statement. Reads prepare a SELECT, find each column's
 * index by name, step through the rows and rebuild entities with positional constructor calls.
 * DownloadStatus is stored as its name text, converted by the two companion helpers. observeAll
 * wraps its query in createFlow, so Room runs it again whenever the DownloadTask table changes.
 */
package com.dalnovik.follow.utils.cloud

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dalnovik.follow.network.model.entity.DownloadStatus
import com.dalnovik.follow.network.model.entity.DownloadTaskEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class DownloadTaskDao_Impl(
  __db: RoomDatabase,
) : DownloadTaskDao {
  /**
   * The single database handle through which every method runs its SQL.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every upsert.
   */
  private val __insertAdapterOfDownloadTaskEntity: EntityInsertAdapter<DownloadTaskEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfDownloadTaskEntity = object : EntityInsertAdapter<DownloadTaskEntity>() {
      // The column list fixes the placeholder numbers bind uses, 1 for id through 11 for
      // updatedAt; on a key conflict SQLite's REPLACE deletes the old row and inserts the new one,
      // so an existing id is overwritten as a whole.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `DownloadTask` (`id`,`fileUrl`,`fileName`,`fileType`,`targetPath`,`status`,`progress`,`downloadedSize`,`totalSize`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DownloadTaskEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.fileUrl)
        statement.bindText(3, entity.fileName)
        // Int fields widen to Long for SQLite's 64-bit integer binding; the read paths narrow them
        // back with toInt.
        statement.bindLong(4, entity.fileType.toLong())
        statement.bindText(5, entity.targetPath)
        // Status is written as its constant name, e.g. PAUSED becomes the text PAUSED, so renaming
        // a constant leaves stored rows that stringToEnum rejects.
        statement.bindText(6, __DownloadStatus_enumToString(entity.status))
        statement.bindLong(7, entity.progress.toLong())
        statement.bindLong(8, entity.downloadedSize)
        statement.bindLong(9, entity.totalSize)
        statement.bindLong(10, entity.createdAt)
        statement.bindLong(11, entity.updatedAt)
      }
    }
  }

  /**
   * Runs as a write (isReadOnly false) inside a transaction (inTransaction true).
   */
  public override suspend fun upsert(task: DownloadTaskEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDownloadTaskEntity.insert(_connection, task)
  }

  /**
   * Deleting an id with no row changes nothing and raises no error.
   */
  public override suspend fun delete(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM DownloadTask WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Parameter indexes start at 1, matching the single placeholder.
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  public override suspend fun getById(id: String): DownloadTaskEntity? {
    val _sql: String = "SELECT * FROM DownloadTask WHERE id = ?"
    // Read-only and outside a transaction, the opposite of the write methods' flags.
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Indexes are found by name because SELECT * leaves the column order to the table
        // definition; a missing column throws instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFileType: Int = getColumnIndexOrThrow(_stmt, "fileType")
        val _columnIndexOfFileUrl: Int = getColumnIndexOrThrow(_stmt, "fileUrl")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfTargetPath: Int = getColumnIndexOrThrow(_stmt, "targetPath")
        val _columnIndexOfTotalSize: Int = getColumnIndexOrThrow(_stmt, "totalSize")
        val _columnIndexOfDownloadedSize: Int = getColumnIndexOrThrow(_stmt, "downloadedSize")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmt, "progress")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: DownloadTaskEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpFileType: Int
          // The stored 64-bit value is narrowed with toInt, which keeps only the low 32 bits of a
          // value outside Int range.
          _tmpFileType = _stmt.getLong(_columnIndexOfFileType).toInt()
          val _tmpFileUrl: String
          _tmpFileUrl = _stmt.getText(_columnIndexOfFileUrl)
          val _tmpFileName: String
          _tmpFileName = _stmt.getText(_columnIndexOfFileName)
          val _tmpTargetPath: String
          _tmpTargetPath = _stmt.getText(_columnIndexOfTargetPath)
          val _tmpTotalSize: Long
          _tmpTotalSize = _stmt.getLong(_columnIndexOfTotalSize)
          val _tmpDownloadedSize: Long
          _tmpDownloadedSize = _stmt.getLong(_columnIndexOfDownloadedSize)
          val _tmpStatus: DownloadStatus
          // Unrecognised status text throws IllegalArgumentException, which fails the whole read.
          _tmpStatus = __DownloadStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus))
          val _tmpProgress: Int
          _tmpProgress = _stmt.getLong(_columnIndexOfProgress).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // Arguments are positional and follow the entity's constructor order (id, fileUrl,
          // fileName, fileType, …), so both must change together.
          _result = DownloadTaskEntity(_tmpId,_tmpFileUrl,_tmpFileName,_tmpFileType,_tmpTargetPath,_tmpStatus,_tmpProgress,_tmpDownloadedSize,_tmpTotalSize,_tmpCreatedAt,_tmpUpdatedAt)
        } else {
          _result = null
        }
        _result
      }
    }
  }

  public override fun observeAll(): Flow<List<DownloadTaskEntity>> {
    val _sql: String = "SELECT * FROM DownloadTask ORDER BY updatedAt DESC"
    // createFlow watches the DownloadTask table and, after each change, queries again and emits a
    // new list; the false flag keeps the query outside a transaction.
    return createFlow(__db, false, arrayOf("DownloadTask")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFileType: Int = getColumnIndexOrThrow(_stmt, "fileType")
        val _columnIndexOfFileUrl: Int = getColumnIndexOrThrow(_stmt, "fileUrl")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfTargetPath: Int = getColumnIndexOrThrow(_stmt, "targetPath")
        val _columnIndexOfTotalSize: Int = getColumnIndexOrThrow(_stmt, "totalSize")
        val _columnIndexOfDownloadedSize: Int = getColumnIndexOrThrow(_stmt, "downloadedSize")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmt, "progress")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // An empty table yields an empty list, not null.
        val _result: MutableList<DownloadTaskEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DownloadTaskEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpFileType: Int
          _tmpFileType = _stmt.getLong(_columnIndexOfFileType).toInt()
          val _tmpFileUrl: String
          _tmpFileUrl = _stmt.getText(_columnIndexOfFileUrl)
          val _tmpFileName: String
          _tmpFileName = _stmt.getText(_columnIndexOfFileName)
          val _tmpTargetPath: String
          _tmpTargetPath = _stmt.getText(_columnIndexOfTargetPath)
          val _tmpTotalSize: Long
          _tmpTotalSize = _stmt.getLong(_columnIndexOfTotalSize)
          val _tmpDownloadedSize: Long
          _tmpDownloadedSize = _stmt.getLong(_columnIndexOfDownloadedSize)
          val _tmpStatus: DownloadStatus
          _tmpStatus = __DownloadStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus))
          val _tmpProgress: Int
          _tmpProgress = _stmt.getLong(_columnIndexOfProgress).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = DownloadTaskEntity(_tmpId,_tmpFileUrl,_tmpFileName,_tmpFileType,_tmpTargetPath,_tmpStatus,_tmpProgress,_tmpDownloadedSize,_tmpTotalSize,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      }
    }
  }

  public companion object {
    /**
     * As an expression, the when must cover all five constants, so a new constant fails to compile
     * until it gets a mapping.
     */
    private fun __DownloadStatus_enumToString(_value: DownloadStatus): String = when (_value) {
      DownloadStatus.PENDING -> "PENDING"
      DownloadStatus.DOWNLOADING -> "DOWNLOADING"
      DownloadStatus.PAUSED -> "PAUSED"
      DownloadStatus.FAILED -> "FAILED"
      DownloadStatus.COMPLETED -> "COMPLETED"
    }

    /**
     * Unlike the forward mapping, this one has an else branch, so unknown text fails only at run
     * time, with an exception that names the value.
     */
    private fun __DownloadStatus_stringToEnum(_value: String): DownloadStatus {
      when (_value) {
        "DOWNLOADING" -> return DownloadStatus.DOWNLOADING
        "PAUSED" -> return DownloadStatus.PAUSED
        "COMPLETED" -> return DownloadStatus.COMPLETED
        "FAILED" -> return DownloadStatus.FAILED
        "PENDING" -> return DownloadStatus.PENDING
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
      }
    }

    /**
     * This DAO declares no type-converter classes.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
