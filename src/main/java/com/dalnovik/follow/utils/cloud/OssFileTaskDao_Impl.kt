/*
 * Implements the task DAO directly on a Room database connection. Writes go through one insert
 * adapter, which binds the entity's fourteen fields by position into an INSERT OR REPLACE. Reads
 * look up each column's index by name, then rebuild entities row by row. The status enum is stored
 * as its constant name, using two private converters that must stay in step. Suspend calls run
 * through performSuspending, and observeAll builds a Flow that Room re-runs when the OssFileTask
 * table changes.
 */
package com.dalnovik.follow.utils.cloud

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.OssFileTaskEntity
import kotlinx.coroutines.flow.Flow

class OssFileTaskDao_Impl(__db: RoomDatabase) : OssFileTaskDao {
  private val __db: RoomDatabase

  /**
   * Created once in init and reused by every upsert call; because its SQL is INSERT OR REPLACE,
   * writing an id that already exists replaces that whole row.
   */
  private val __insertAdapterOfOssFileTaskEntity: EntityInsertAdapter<OssFileTaskEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfOssFileTaskEntity = object : EntityInsertAdapter<OssFileTaskEntity>() {
      // The fourteen placeholders are bound by position in bind(), so a column added here needs a
      // matching bind index there.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `OssFileTask` (`id`,`fileName`,`fileType`,`fileSize`,`filePath`,`parentFolderId`,`fileUrl`,`status`,`progress`,`uploadedSize`,`createdAt`,`updatedAt`,`coverUrl`,`objectKey`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Int fields (fileType, parentFolderId, progress) are widened with toLong here and narrowed
      // with toInt on read. Only fileUrl and coverUrl may be null, and they get an explicit
      // bindNull.
      protected override fun bind(statement: SQLiteStatement, entity: OssFileTaskEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.fileName)
        statement.bindLong(3, entity.fileType.toLong())
        statement.bindLong(4, entity.fileSize)
        statement.bindText(5, entity.filePath)
        statement.bindLong(6, entity.parentFolderId.toLong())
        // The value is copied into a local so the null check and the bind read the same value, and
        // the compiler can smart-cast it to String.
        val _tmpFileUrl: String? = entity.fileUrl
        if (_tmpFileUrl == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpFileUrl)
        }
        // Status is stored as text, so UploadStatus.PAUSED becomes "PAUSED"; reads turn it back
        // with __UploadStatus_stringToEnum.
        statement.bindText(8, __UploadStatus_enumToString(entity.status))
        statement.bindLong(9, entity.progress.toLong())
        statement.bindLong(10, entity.uploadedSize)
        statement.bindLong(11, entity.createdAt)
        statement.bindLong(12, entity.updatedAt)
        val _tmpCoverUrl: String? = entity.coverUrl
        if (_tmpCoverUrl == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpCoverUrl)
        }
        statement.bindText(14, entity.objectKey)
      }
    }
  }

  /**
   * The arguments open a writable connection inside a transaction. Upserting the same id twice
   * leaves one row, which holds the second call's values.
   */
  public override suspend fun upsert(task: OssFileTaskEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfOssFileTaskEntity.insert(_connection, task)
  }

  /**
   * A single step runs the DELETE; an id with no matching row changes nothing and raises no error.
   */
  public override suspend fun delete(id: String): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM OssFileTask WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Runs on a read-only connection without a transaction. It returns the first matching row, or
   * null when none matches.
   */
  public override suspend fun getById(id: String): OssFileTaskEntity? {
    val _sql: String = "SELECT * FROM OssFileTask WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Indexes are looked up by column name rather than assumed, so the table's column order
        // does not matter. A renamed or missing column throws here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfFileType: Int = getColumnIndexOrThrow(_stmt, "fileType")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "filePath")
        val _columnIndexOfParentFolderId: Int = getColumnIndexOrThrow(_stmt, "parentFolderId")
        val _columnIndexOfFileUrl: Int = getColumnIndexOrThrow(_stmt, "fileUrl")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmt, "progress")
        val _columnIndexOfUploadedSize: Int = getColumnIndexOrThrow(_stmt, "uploadedSize")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "coverUrl")
        val _columnIndexOfObjectKey: Int = getColumnIndexOrThrow(_stmt, "objectKey")
        val _result: OssFileTaskEntity?
        if (_stmt.step()) {
          _result = OssFileTaskEntity(id = _stmt.getText(_columnIndexOfId),
              fileName = _stmt.getText(_columnIndexOfFileName),
              fileType = _stmt.getLong(_columnIndexOfFileType).toInt(),
              fileSize = _stmt.getLong(_columnIndexOfFileSize),
              filePath = _stmt.getText(_columnIndexOfFilePath),
              parentFolderId = _stmt.getLong(_columnIndexOfParentFolderId).toInt(),
              fileUrl = if (_stmt.isNull(_columnIndexOfFileUrl)) null else _stmt.getText(_columnIndexOfFileUrl),
              status = __UploadStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus)),
              progress = _stmt.getLong(_columnIndexOfProgress).toInt(),
              uploadedSize = _stmt.getLong(_columnIndexOfUploadedSize),
              createdAt = _stmt.getLong(_columnIndexOfCreatedAt),
              updatedAt = _stmt.getLong(_columnIndexOfUpdatedAt),
              coverUrl = if (_stmt.isNull(_columnIndexOfCoverUrl)) null else _stmt.getText(_columnIndexOfCoverUrl),
              objectKey = _stmt.getText(_columnIndexOfObjectKey))
        } else {
          _result = null
        }
        _result
      }
    }
  }

  /**
   * The flow re-queries whenever Room reports a change to OssFileTask and emits the whole list
   * each time. Rows come oldest updatedAt first, and an empty table emits an empty list.
   */
  public override fun observeAll(): Flow<List<OssFileTaskEntity>> {
    val _sql: String = "SELECT * FROM OssFileTask ORDER BY updatedAt ASC"
    return createFlow(__db, false, arrayOf("OssFileTask")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfFileType: Int = getColumnIndexOrThrow(_stmt, "fileType")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfFilePath: Int = getColumnIndexOrThrow(_stmt, "filePath")
        val _columnIndexOfParentFolderId: Int = getColumnIndexOrThrow(_stmt, "parentFolderId")
        val _columnIndexOfFileUrl: Int = getColumnIndexOrThrow(_stmt, "fileUrl")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmt, "progress")
        val _columnIndexOfUploadedSize: Int = getColumnIndexOrThrow(_stmt, "uploadedSize")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "coverUrl")
        val _columnIndexOfObjectKey: Int = getColumnIndexOrThrow(_stmt, "objectKey")
        val _result: MutableList<OssFileTaskEntity> = mutableListOf()
        // Each step() moves to the next row, and the loop ends after the last one. The mapping
        // matches getById, so a column change must be made in both places.
        while (_stmt.step()) {
          val _item: OssFileTaskEntity
          _item = OssFileTaskEntity(id = _stmt.getText(_columnIndexOfId),
              fileName = _stmt.getText(_columnIndexOfFileName),
              fileType = _stmt.getLong(_columnIndexOfFileType).toInt(),
              fileSize = _stmt.getLong(_columnIndexOfFileSize),
              filePath = _stmt.getText(_columnIndexOfFilePath),
              parentFolderId = _stmt.getLong(_columnIndexOfParentFolderId).toInt(),
              fileUrl = if (_stmt.isNull(_columnIndexOfFileUrl)) null else _stmt.getText(_columnIndexOfFileUrl),
              status = __UploadStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus)),
              progress = _stmt.getLong(_columnIndexOfProgress).toInt(),
              uploadedSize = _stmt.getLong(_columnIndexOfUploadedSize),
              createdAt = _stmt.getLong(_columnIndexOfCreatedAt),
              updatedAt = _stmt.getLong(_columnIndexOfUpdatedAt),
              coverUrl = if (_stmt.isNull(_columnIndexOfCoverUrl)) null else _stmt.getText(_columnIndexOfCoverUrl),
              objectKey = _stmt.getText(_columnIndexOfObjectKey))
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * The when has no else branch, so adding an UploadStatus constant stops compilation here until
   * it is given a text form.
   */
  private fun __UploadStatus_enumToString(_value: UploadStatus): String = when (_value) {
    UploadStatus.PENDING -> "PENDING"
    UploadStatus.UPLOADING -> "UPLOADING"
    UploadStatus.PAUSED -> "PAUSED"
    UploadStatus.COMPLETED -> "COMPLETED"
    UploadStatus.FAILED -> "FAILED"
  }

  /**
   * Matching is exact and case-sensitive: "paused" or any other unknown text throws
   * IllegalArgumentException from getById or from the observing flow.
   */
  private fun __UploadStatus_stringToEnum(_value: String): UploadStatus = when (_value) {
    "PENDING" -> UploadStatus.PENDING
    "UPLOADING" -> UploadStatus.UPLOADING
    "PAUSED" -> UploadStatus.PAUSED
    "FAILED" -> UploadStatus.FAILED
    "COMPLETED" -> UploadStatus.COMPLETED
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }
}
