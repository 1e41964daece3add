/*
 * Binds and inserts one entity row into one of three tables, chosen once by the classId given at
 * construction: upload_tasks, DownloadTask or OssFileTask. insert picks the SQL text for that
 * classId, returns early on a null entity, then prepares the statement and lets bind fill the
 * placeholders in that SQL's column order before a single step. bind casts the entity to the class
 * matching classId, so passing another type throws ClassCastException. Upload statuses become text
 * through the DAO converter or an identical when, and download statuses through their own when.
 */
package com.dalnovik.follow.network.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.DownloadStatus
import com.dalnovik.follow.network.model.entity.DownloadTaskEntity
import com.dalnovik.follow.network.model.entity.OssFileTaskEntity
import com.dalnovik.follow.network.model.entity.UploadTaskEntity

// classId 0 inserts upload tasks, 1 download tasks, any other id OSS file tasks.
class UploadTaskInsertAdapter(db: Any, classNumber :Int) {

    private val dao = db
    /**
     * Read on every bind and insert call and never changed after construction, so one adapter
     * instance always serves one table.
     */
    private val classId = classNumber

    /**
     * Placeholder indexes here must match the column list of the SQL that insert picks for the
     * same classId: 17 values for upload tasks, 11 for download tasks and 14 for OSS file tasks.
     */
    fun bind(statement: SQLiteStatement, entity: Any) {
        if(classId == 0){
            val tableInstance = entity as UploadTaskEntity
            statement.bindText(1, tableInstance.id)
            statement.bindText(2, tableInstance.fileName)
            // fileType, folderId and progress are Int fields widened to Long for bindLong.
            statement.bindLong(3, tableInstance.fileType.toLong())
            statement.bindLong(4, tableInstance.fileSize)
            statement.bindText(5, tableInstance.filePath)
            statement.bindText(6, tableInstance.scenicId)
            statement.bindLong(7, tableInstance.folderId.toLong())
            val fileUrl = tableInstance.fileUrl
            // Nullable fields bind SQL NULL explicitly; the same pattern repeats for moduleType,
            // coverUrl, bucket and errorMessage at indexes 14 to 17.
            if (fileUrl == null) {
                statement.bindNull(8)
            } else {
                statement.bindText(8, fileUrl)
            }

            // Uses the converter that __UploadStatus_stringToEnum reverses, so rows written here
            // can be read back by the DAO queries.
            val _tmp = UploadTaskDao_Impl.__UploadStatus_enumToString(tableInstance.status)

            statement.bindText(9, _tmp)
            statement.bindLong(10, tableInstance.progress.toLong())
            statement.bindLong(11, tableInstance.uploadedSize)
            statement.bindLong(12, tableInstance.createdAt)
            statement.bindLong(13, tableInstance.updatedAt)
            val moduleType = tableInstance.moduleType
            if (moduleType == null) {
                statement.bindNull(14)
            } else {
                statement.bindText(14, moduleType)
            }

            val coverUrl = tableInstance.coverUrl
            if (coverUrl == null) {
                statement.bindNull(15)
            } else {
                statement.bindText(15, coverUrl)
            }

            val bucket = tableInstance.bucket
            if (bucket == null) {
                statement.bindNull(16)
            } else {
                statement.bindText(16, bucket)
            }

            val errorMessage = tableInstance.errorMessage
            if (errorMessage == null) {
                statement.bindNull(17)
            } else {
                statement.bindText(17, errorMessage)
            }

        }else if(classId == 1){
            // Download rows bind fileUrl as non-null text at index 2, and no column in this branch
            // is bound as NULL.
            val tableInstance = entity as DownloadTaskEntity
            statement.bindText(1, tableInstance.id)
            statement.bindText(2, tableInstance.fileUrl)
            statement.bindText(3, tableInstance.fileName)
            statement.bindLong(4, (tableInstance.fileType).toLong())
            statement.bindText(5, tableInstance.targetPath)
            // Status text is written inline and matches the DownloadStatus constant names.
            val _tmp_2 = when (tableInstance.status) {
                DownloadStatus.PENDING -> "PENDING"
                DownloadStatus.DOWNLOADING -> "DOWNLOADING"
                DownloadStatus.PAUSED -> "PAUSED"
                DownloadStatus.FAILED -> "FAILED"
                DownloadStatus.COMPLETED -> "COMPLETED"
            }

            statement.bindText(6, _tmp_2)
            statement.bindLong(7,(tableInstance.progress).toLong())
            statement.bindLong(8, tableInstance.downloadedSize)
            statement.bindLong(9, tableInstance.totalSize)
            statement.bindLong(10, tableInstance.createdAt)
            statement.bindLong(11, tableInstance.updatedAt)
        }else{
            // OSS file rows bind fileUrl and coverUrl as nullable but always bind objectKey as
            // text at index 14.
            val entityInstance = entity as OssFileTaskEntity
            statement.bindText(1, entityInstance.id)
            statement.bindText(2, entityInstance.fileName)
            statement.bindLong(3, entityInstance.fileType.toLong())
            statement.bindLong(4, entityInstance.fileSize)
            statement.bindText(5, entityInstance.filePath)
            statement.bindLong(6, entityInstance.parentFolderId.toLong())
            val fileUrl = entityInstance.fileUrl
            if (fileUrl == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, fileUrl)
            }
            // Gives the same texts as __UploadStatus_enumToString for the same status.
            val _tmp_1 = when (entityInstance.status) {
                UploadStatus.PENDING -> "PENDING"
                UploadStatus.UPLOADING -> "UPLOADING"
                UploadStatus.PAUSED -> "PAUSED"
                UploadStatus.COMPLETED -> "COMPLETED"
                UploadStatus.FAILED -> "FAILED"
            }
            statement.bindText(8, _tmp_1)
            statement.bindLong(9, entityInstance.progress.toLong())
            statement.bindLong(10, entityInstance.uploadedSize)
            statement.bindLong(11, entityInstance.createdAt)
            statement.bindLong(12, entityInstance.updatedAt)
            val coverUrl = entityInstance.coverUrl
            if (coverUrl == null) {
                statement.bindNull(13)
            } else {
                statement.bindText(13, coverUrl)
            }
            statement.bindText(14, entityInstance.objectKey)
        }

    }

    /**
     * The entity is typed Any? so one method serves all three tables; the type check happens in
     * bind.
     */
    fun insert(_connection: SQLiteConnection, entity: Any?) {
        // Only the upload_tasks insert has no OR REPLACE, so on a key conflict there the step
        // fails instead of overwriting, while the other two tables replace the existing row.
        val _sql: String = if(classId == 0){
            "INSERT INTO `upload_tasks` (`id`,`fileName`,`fileType`,`fileSize`,`filePath`,`scenicId`,`folderId`,`fileUrl`,`status`,`progress`,`uploadedSize`,`createdAt`,`updatedAt`,`moduleType`,`coverUrl`,`bucket`,`errorMessage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }else if(classId == 1){
            "INSERT OR REPLACE INTO `DownloadTask` (`id`,`fileUrl`,`fileName`,`fileType`,`targetPath`,`status`,`progress`,`downloadedSize`,`totalSize`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
        }else{
            "INSERT OR REPLACE INTO `OssFileTask` (`id`,`fileName`,`fileType`,`fileSize`,`filePath`,`parentFolderId`,`fileUrl`,`status`,`progress`,`uploadedSize`,`createdAt`,`updatedAt`,`coverUrl`,`objectKey`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }

        // A null entity returns before prepare, so nothing is executed and no statement is opened.
        if(entity == null){
            return
        }
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        // use closes the statement even when bind throws, for example on a cast to the wrong
        // entity class.
        _stmt.use {
            bind(_stmt, entity)
            _stmt.step()
        }
    }

}
