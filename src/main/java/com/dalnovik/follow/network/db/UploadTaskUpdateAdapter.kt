/*
 * Builds and binds the full-row UPDATE statements for upload_tasks that Room's
 * EntityDeleteOrUpdateAdapter runs for each entity. createQuery picks the SQL by classId: 0 gives
 * UPDATE OR ABORT, used by the DAO's updateTask, and any other value gives the plain UPDATE that
 * the DAO hands to the upsert adapter. bind fills 18 placeholders, the 17 columns of the SET list
 * followed by the id again for the WHERE clause, and its two branches bind the same values in the
 * same order.
 */
package com.dalnovik.follow.network.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.dalnovik.follow.network.model.entity.UploadTaskEntity

// classId 0 is the UPDATE OR ABORT adapter, any other id the plain UPDATE used by the upsert.
class UploadTaskUpdateAdapter(db: UploadTaskDao_Impl, classNumber:Int) :
        EntityDeleteOrUpdateAdapter<UploadTaskEntity>() {

    private val dao = db
    private val classId = classNumber

    /**
     * Room prepares this text and then calls bind for the entity, so the SET list order fixes
     * placeholder indexes 1 to 17.
     */
    override fun createQuery(): String =
        if(classId ==  0){
            "UPDATE OR ABORT `upload_tasks` SET `id` = ?,`fileName` = ?,`fileType` = ?,`fileSize` = ?,`filePath` = ?,`scenicId` = ?,`folderId` = ?,`fileUrl` = ?,`status` = ?,`progress` = ?,`uploadedSize` = ?,`createdAt` = ?,`updatedAt` = ?,`moduleType` = ?,`coverUrl` = ?,`bucket` = ?,`errorMessage` = ? WHERE `id` = ?"
        }else{
            "UPDATE `upload_tasks` SET `id` = ?,`fileName` = ?,`fileType` = ?,`fileSize` = ?,`filePath` = ?,`scenicId` = ?,`folderId` = ?,`fileUrl` = ?,`status` = ?,`progress` = ?,`uploadedSize` = ?,`createdAt` = ?,`updatedAt` = ?,`moduleType` = ?,`coverUrl` = ?,`bucket` = ?,`errorMessage` = ? WHERE `id` = ?"
        }

    /**
     * A column change in one branch must be matched in the other and in both SQL texts, or the two
     * update forms would write different columns.
     */
    override fun bind(statement: SQLiteStatement, entity: UploadTaskEntity) {
        if(classId == 0){
            // id is set to the same value it is matched by, so the key stays unchanged; the
            // matching value comes from index 18.
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.fileName)
            statement.bindLong(3, entity.fileType.toLong())
            statement.bindLong(4, entity.fileSize)
            statement.bindText(5, entity.filePath)
            statement.bindText(6, entity.scenicId)
            statement.bindLong(7, entity.folderId.toLong())
            val fileUrl = entity.fileUrl
            // fileUrl, moduleType, coverUrl and bucket and errorMessage are the nullable fields
            // and get an explicit bindNull at 8 and 14 to 17.
            if (fileUrl == null) {
                statement.bindNull(8)
            } else {
                statement.bindText(8, fileUrl)
            }
            // Status text comes from the DAO converter so that the DAO queries can map it back to
            // UploadStatus.
            statement.bindText(9, UploadTaskDao_Impl.__UploadStatus_enumToString(entity.status))
            statement.bindLong(10, entity.progress.toLong())
            statement.bindLong(11, entity.uploadedSize)
            statement.bindLong(12, entity.createdAt)
            statement.bindLong(13, entity.updatedAt)
            val moduleType = entity.moduleType
            if (moduleType == null) {
                statement.bindNull(14)
            } else {
                statement.bindText(14, moduleType)
            }

            val coverUrl = entity.coverUrl
            if (coverUrl == null) {
                statement.bindNull(15)
            } else {
                statement.bindText(15, coverUrl)
            }

            val bucket = entity.bucket
            if (bucket == null) {
                statement.bindNull(16)
            } else {
                statement.bindText(16, bucket)
            }

            val errorMessage = entity.errorMessage
            if (errorMessage == null) {
                statement.bindNull(17)
            } else {
                statement.bindText(17, errorMessage)
            }

            // Index 18 is the WHERE id; for an entity whose id has no row, the UPDATE matches
            // nothing and changes no data.
            statement.bindText(18, entity.id)
        }else{
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.fileName)
            statement.bindLong(3, entity.fileType.toLong())
            statement.bindLong(4, entity.fileSize)
            statement.bindText(5, entity.filePath)
            statement.bindText(6, entity.scenicId)
            statement.bindLong(7, entity.folderId.toLong())
            val fileUrl = entity.fileUrl
            if (fileUrl == null) {
                statement.bindNull(8)
            } else {
                statement.bindText(8, fileUrl)
            }
            statement.bindText(9, UploadTaskDao_Impl.__UploadStatus_enumToString(entity.status))
            statement.bindLong(10, entity.progress.toLong())
            statement.bindLong(11, entity.uploadedSize)
            statement.bindLong(12, entity.createdAt)
            statement.bindLong(13, entity.updatedAt)
            val moduleType = entity.moduleType
            if (moduleType == null) {
                statement.bindNull(14)
            } else {
                statement.bindText(14, moduleType)
            }

            val coverUrl = entity.coverUrl
            if (coverUrl == null) {
                statement.bindNull(15)
            } else {
                statement.bindText(15, coverUrl)
            }

            val bucket = entity.bucket
            if (bucket == null) {
                statement.bindNull(16)
            } else {
                statement.bindText(16, bucket)
            }

            val errorMessage = entity.errorMessage
            if (errorMessage == null) {
                statement.bindNull(17)
            } else {
                statement.bindText(17, errorMessage)
            }

            // Same WHERE binding for the plain UPDATE form.
            statement.bindText(18, entity.id)
        }

    }
}
