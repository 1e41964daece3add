/*
 * Sets up the upload-task database for Room: one upload_tasks table, a stored identity hash, and a
 * check on open that the table on disk has the expected columns. On a fresh file Room runs
 * createAllTables. On every open, onOpen starts change tracking so queries watching upload_tasks
 * refresh. onValidateSchema builds the expected table description and compares it with what SQLite
 * reports. The DAO is built once, on first request, and then shared.
 */
package com.dalnovik.follow.network.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/** What Room's processor makes for [AppDatabase], written out as for CloudDatabase_Impl. */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class AppDatabase_Impl : AppDatabase() {
    /**
     * The default lazy mode synchronizes the first build, so callers racing on uploadTaskDao() all
     * receive the same instance.
     */
    private val _uploadTaskDao: Lazy<UploadTaskDao> = lazy { UploadTaskDao_Impl(this) }

    /**
     * upload_tasks is the only tracked table, so writes to it are what make Flow queries such as
     * observeAllTasks emit again.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "upload_tasks")

    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(8, IDENTITY_HASH, IDENTITY_HASH) {
        override fun createAllTables(connection: SQLiteConnection) {
            // Column names, types and nullability here must agree with onValidateSchema, or the
            // freshly created table fails validation.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `upload_tasks` (`id` TEXT NOT NULL, `fileName` TEXT NOT NULL, `fileType` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `filePath` TEXT NOT NULL, `scenicId` TEXT NOT NULL, `folderId` INTEGER NOT NULL, `fileUrl` TEXT, `status` TEXT NOT NULL, `progress` INTEGER NOT NULL, `uploadedSize` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `moduleType` TEXT, `coverUrl` TEXT, `bucket` TEXT, `errorMessage` TEXT, PRIMARY KEY(`id`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // OR REPLACE keeps a single hash row under the fixed key when the tables are created
            // again.
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
        }

        override fun dropAllTables(connection: SQLiteConnection) {
            // Only upload_tasks is dropped; room_master_table is left in place.
            connection.execSQL("DROP TABLE IF EXISTS `upload_tasks`")
        }

        override fun onCreate(connection: SQLiteConnection) {}

        override fun onOpen(connection: SQLiteConnection) {
            // Without this, no write would be reported to observers on this connection.
            internalInitInvalidationTracker(connection)
        }

        override fun onPreMigrate(connection: SQLiteConnection) {
            // Runs before any migration step.
            dropFtsSyncTriggers(connection)
        }

        override fun onPostMigrate(connection: SQLiteConnection) {}

        override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
            val text = listOf("id", "fileName", "filePath", "scenicId", "status")
            val nullableText = listOf("fileUrl", "moduleType", "coverUrl", "bucket", "errorMessage")
            val integer = listOf("fileType", "fileSize", "folderId", "progress", "uploadedSize", "createdAt", "updatedAt")
            // For example, "fileUrl" is in nullableText, so notNull is false; "id" gets
            // primary-key position 1, and every other column gets 0.
            val columns = (text.map { it to "TEXT" } + nullableText.map { it to "TEXT" } + integer.map { it to "INTEGER" })
                .associate { (name, type) ->
                    name to TableInfo.Column(name, type, name !in nullableText, if (name == "id") 1 else 0, null, TableInfo.CREATED_FROM_ENTITY)
                }
            // No foreign keys or indices are expected, so an index added to the table by other
            // means would make the comparison fail.
            val expected = TableInfo("upload_tasks", columns, emptySet(), emptySet())
            val found = read(connection, "upload_tasks")
            // On a mismatch, the message carries both descriptions so the differing column can be
            // found.
            return if (expected == found) ValidationResult(true, null)
            else ValidationResult(false, "upload_tasks(UploadTaskEntity).\n Expected:\n$expected\n Found:\n$found")
        }
    }

    override fun clearAllTables() {
        // Deletes the rows of upload_tasks; false tells Room there are no foreign keys to handle.
        super.performClear(false, "upload_tasks")
    }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
        mutableListOf()

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
        mutableMapOf(UploadTaskDao::class to emptyList())

    override fun uploadTaskDao(): UploadTaskDao = _uploadTaskDao.value

    private companion object {
        const val IDENTITY_HASH = "5b1e2c7f0d9a4e6b8c3f1a2d7e9b0c4a"
    }
}
