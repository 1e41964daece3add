/*
 * Walks upload tasks through the DAO of an in-memory Room AppDatabase under Robolectric. Tasks
 * move from pending through uploading, completed, paused, failed, retried and deleted, and each
 * step's query sees the row in its new state.
 */
package com.dalnovik.follow.network.db

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An upload task's life in app.db's upload_tasks table. */
@RunWith(RobolectricTestRunner::class)
class UploadTaskDaoTest {
    /**
     * The database is in memory, so each test instance starts with an empty upload_tasks table.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java).build()
    private val dao = db.uploadTaskDao()

    /**
     * Each new task starts PENDING, as the first query shows, and has no error message.
     */
    private fun task(id: String) = UploadTaskEntity(id, "$id.jpg", 1, 2048, "/sdcard/$id.jpg", "7", 3)

    @Test
    fun uploadTaskLifecycle() = runBlocking {
        dao.insertTasks(listOf(task("a"), task("b"), task("c")))
        // Compared as sets, since the query's order is not asserted.
        assertEquals(setOf("a", "b", "c"), dao.getTasksByStatuses(listOf(UploadStatus.PENDING)).map { it.id }.toSet())

        // queued → uploading with progress → done
        dao.updateTaskStatusOnly("a", UploadStatus.UPLOADING)
        dao.updateTaskProgress("a", 50, 1024, 1000L)
        dao.updateTask(dao.getTaskById("a")!!.copy(status = UploadStatus.COMPLETED, progress = 100, uploadedSize = 2048, fileUrl = "https://oss/a.jpg"))
        val done = dao.getTaskById("a")!!
        assertEquals(listOf(UploadStatus.COMPLETED, 100, 2048L, "https://oss/a.jpg"), listOf(done.status, done.progress, done.uploadedSize, done.fileUrl))

        // paused keeps its progress → resumed
        dao.updateTaskProgress("b", 30, 600, 2000L)
        dao.updateTaskStatusOnly("b", UploadStatus.PAUSED)
        assertEquals(listOf("b"), dao.getTasksByStatuses(listOf(UploadStatus.PAUSED)).map { it.id })
        dao.updateTaskStatusOnly("b", UploadStatus.UPLOADING)
        // A status-only update leaves the stored progress of 30 as it was.
        assertEquals(30, dao.getTaskById("b")!!.progress)

        // failed with a message → retried: the upsert of the same id replaces the row
        dao.updateTask(dao.getTaskById("c")!!.copy(status = UploadStatus.FAILED, errorMessage = "timeout"))
        // Inserting a fresh entity with the same id replaces the failed row, so the status returns
        // to PENDING and errorMessage to null.
        dao.insertTasks(listOf(task("c")))
        val retried = dao.getTaskById("c")!!
        assertEquals(UploadStatus.PENDING, retried.status)
        assertNull(retried.errorMessage)

        // cancelled: removed
        dao.deleteTask("b")
        // Once deleted, looking up the id gives null.
        assertNull(dao.getTaskIdById("b"))
        // Sorted, because the observed order is not asserted.
        assertEquals(listOf("a", "c"), dao.observeAllTasks().first().map { it.id }.sorted())
    }
}
