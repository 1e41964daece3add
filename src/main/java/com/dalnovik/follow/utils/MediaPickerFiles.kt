/*
 * Deletes media left over from earlier picker runs on a background IO scope. A random session id
 * marks the current run. Cleanup removes other sessions' capture folders from the cache, collects
 * file paths still held by upload tasks from both DAOs, and passes them to MediaImportStorage. Any
 * failure is only logged.
 */
package com.dalnovik.follow.utils

import android.net.Uri
import android.content.Context
import com.dalnovik.follow.network.db.UploadTaskDao
import com.dalnovik.follow.utils.cloud.OssFileTaskDao
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

object MediaPickerFiles {
    /**
     * Set once per process, so the current run's capture folder is spared.
     */
    val session = UUID.randomUUID().toString()
    /**
     * SupervisorJob keeps one failed cleanup from cancelling later launches on this scope.
     */
    val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun cleanPreviousImports(context: Context) {
        ioScope.launch {
            runCatching {
                File(context.cacheDir, "picker_capture")
                    .listFiles()
                    ?.filter { it.name != session }
                    ?.forEach(File::deleteRecursively)

                val koin = GlobalContext.get()
                // Files still referenced by upload tasks must survive the cleanup.
                val protectedPaths = buildSet {
                    // first() takes one snapshot of each task list instead of collecting updates.
                    koin.get<UploadTaskDao>().observeAllTasks().first().forEach { task ->
                        add(task.filePath)
                    }
                    koin.get<OssFileTaskDao>().observeAll().first().forEach { task ->
                        add(task.filePath)
                    }
                }.map { path -> if (path.startsWith("file://")) Uri.parse(path).path ?: "" else path }.toSet()

                MediaImportStorage.cleanPreviousSessions(
                    File(context.filesDir, "picked_media"),
                    session,
                    protectedPaths,
                )
            }.onFailure { throwable ->
                AppLog.d("Picker cleanup skipped: ${throwable.javaClass.simpleName}")
            }
        }
    }
}
