package com.dalnovik.follow.utils.cloud

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class CloudDatabase_Impl : CloudDatabase() {
    private val _ossFileTaskDao: Lazy<OssFileTaskDao> = lazy {
        OssFileTaskDao_Impl(this)
    }

    private val _downloadTaskDao: Lazy<DownloadTaskDao> = lazy {
        DownloadTaskDao_Impl(this)
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = mutableMapOf<String, String>()
        val viewTables = mutableMapOf<String, Set<String>>()
        return InvalidationTracker(this, shadowTablesMap, viewTables, "OssFileTask", "DownloadTask")
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
                "0e802c9526145dbc9991df55e0adfe30", "9345124b6650067320aa334614388449") {
            public override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL("CREATE TABLE IF NOT EXISTS `OssFileTask` (`id` TEXT NOT NULL, `fileName` TEXT NOT NULL, `fileType` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `filePath` TEXT NOT NULL, `parentFolderId` INTEGER NOT NULL, `fileUrl` TEXT, `status` TEXT NOT NULL, `progress` INTEGER NOT NULL, `uploadedSize` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `coverUrl` TEXT, `objectKey` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `DownloadTask` (`id` TEXT NOT NULL, `fileUrl` TEXT NOT NULL, `fileName` TEXT NOT NULL, `fileType` INTEGER NOT NULL, `targetPath` TEXT NOT NULL, `status` TEXT NOT NULL, `progress` INTEGER NOT NULL, `downloadedSize` INTEGER NOT NULL, `totalSize` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0e802c9526145dbc9991df55e0adfe30')")
            }

            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `OssFileTask`")
                connection.execSQL("DROP TABLE IF EXISTS `DownloadTask`")
            }

            public override fun onCreate(connection: SQLiteConnection) {
            }

            public override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            public override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            public override fun onValidateSchema(connection: SQLiteConnection):
                    RoomOpenDelegate.ValidationResult {
                val _columnsOssFileTask: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsOssFileTask.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsOssFileTask.put("fileName", TableInfo.Column("fileName", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOssFileTask.put("fileType", TableInfo.Column("fileType", "INTEGER", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOssFileTask.put("fileSize", TableInfo.Column("fileSize", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOssFileTask.put("filePath", TableInfo.Column("filePath", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOssFileTask.put("parentFolderId", TableInfo.Column("parentFolderId",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOssFileTask.put("fileUrl", TableInfo.Column("fileUrl", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOssFileTask.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsOssFileTask.put("progress", TableInfo.Column("progress", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOssFileTask.put("uploadedSize", TableInfo.Column("uploadedSize", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOssFileTask.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOssFileTask.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOssFileTask.put("coverUrl", TableInfo.Column("coverUrl", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOssFileTask.put("objectKey", TableInfo.Column("objectKey", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysOssFileTask: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesOssFileTask: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoOssFileTask: TableInfo = TableInfo("OssFileTask", _columnsOssFileTask,
                        _foreignKeysOssFileTask, _indicesOssFileTask)
                val _existingOssFileTask: TableInfo = read(connection, "OssFileTask")
                if (!_infoOssFileTask.equals(_existingOssFileTask)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                    |OssFileTask(com.dalnovik.follow.network.model.entity.OssFileTaskEntity).
                    | Expected:
                    |${_infoOssFileTask}
                    | Found:
                    |${_existingOssFileTask}
                    """.trimMargin())
                }
                val _columnsDownloadTask: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsDownloadTask.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDownloadTask.put("fileUrl", TableInfo.Column("fileUrl", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDownloadTask.put("fileName", TableInfo.Column("fileName", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDownloadTask.put("fileType", TableInfo.Column("fileType", "INTEGER", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDownloadTask.put("targetPath", TableInfo.Column("targetPath", "TEXT", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDownloadTask.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsDownloadTask.put("progress", TableInfo.Column("progress", "INTEGER", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDownloadTask.put("downloadedSize", TableInfo.Column("downloadedSize",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDownloadTask.put("totalSize", TableInfo.Column("totalSize", "INTEGER", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDownloadTask.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDownloadTask.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysDownloadTask: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesDownloadTask: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoDownloadTask: TableInfo = TableInfo("DownloadTask",
                        _columnsDownloadTask, _foreignKeysDownloadTask, _indicesDownloadTask)
                val _existingDownloadTask: TableInfo = read(connection, "DownloadTask")
                if (!_infoDownloadTask.equals(_existingDownloadTask)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                    |DownloadTask(com.dalnovik.follow.network.model.entity.DownloadTaskEntity).
                    | Expected:
                    |${_infoDownloadTask}
                    | Found:
                    |${_existingDownloadTask}
                    """.trimMargin())
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    override fun clearAllTables() {
        super.performClear(false, "OssFileTask", "DownloadTask")
    }

    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
            AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _typeConvertersMap.put(OssFileTaskDao::class, emptyList())
        _typeConvertersMap.put(DownloadTaskDao::class, emptyList())
        return _typeConvertersMap
    }

    public override fun ossFileTaskDao(): OssFileTaskDao = _ossFileTaskDao.value

    public override fun downloadTaskDao(): DownloadTaskDao = _downloadTaskDao.value
}
