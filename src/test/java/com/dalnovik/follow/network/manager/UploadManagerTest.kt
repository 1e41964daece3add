/*
 * Drives UploadManager end to end: each test writes seeded random bytes to a cache file and queues
 * an UploadTaskEntity, either through TransferRepository or on the manager itself. It then polls
 * the in-memory Room row until it reaches a status, and checks that the OSS store of
 * BackendStandIn holds the same bytes under the row's URL. setUp has a fixed order: sign in for a
 * token, build the database, share one LocalDataSource between repository and manager, then build
 * the manager. Production coroutines run on one single-thread scope, and direct calls to
 * addTasksToQueue, pauseTask and resumeTask go through withContext(main) onto that same thread.
 */
package com.dalnovik.follow.network.manager

import com.dalnovik.follow.repository
import android.content.Context
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.db.AppDatabase
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.model.request.LoginRequest
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.ui.transfer.datasource.LocalDataSource
import com.dalnovik.follow.utils.AliyunOSSUtil
import com.tencent.mmkv.MMKV
import java.io.ByteArrayInputStream
import java.io.File
import java.util.concurrent.Executors
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Queued uploads through Room and the OSS store of the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class UploadManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * One thread, so the scope's coroutines and the blocks run through withContext(main) execute
     * one at a time.
     */
    private val main = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * SupervisorJob keeps a failing child, such as the watch collector, from cancelling the
     * others; TransferRepository and UploadManager both receive this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + main)
    private lateinit var backend: BackendStandIn
    private lateinit var db: AppDatabase
    private lateinit var transfer: TransferRepository
    private lateinit var manager: UploadManager

    @Before
    fun setUp() = runBlocking {
        MMKV.initialize(context)
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        // The lambda captures the var, not its value, so once the token is assigned below, later
        // invocations return it.
        var token = ""
        val repository = backend.repository { token }
        // sendCode comes first because the code passed to v9Login is read back through smsCode for
        // the same number, and the !! there fails setUp if none was issued.
        repository.sendCode("13800000001").first()
        token = repository.v9Login(LoginRequest(type = 2, mobile = "13800000001", code = backend.smsCode("13800000001")!!))
            .first().data!!.token
        // A fresh in-memory database per test, so task ids and rows never carry over between
        // tests.
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
        // The same LocalDataSource goes to TransferRepository and UploadManager, so both work on
        // the rows that awaitRow reads through the dao.
        val local = LocalDataSource(db.uploadTaskDao())
        transfer = TransferRepository(local, scope)
        manager = UploadManager(local, repository, context, AliyunOSSUtil(AppStoreDataSource), transfer, scope)
    }

    @After
    fun tearDown() {
        // The scope is cancelled first, so the manager's and the repository's coroutines stop
        // before the database they write to is closed.
        scope.cancel()
        db.close()
        backend.close()
    }

    /**
     * Builds the entity and its bytes but writes no file, so each test chooses whether and when
     * filePath exists; that is how the missing-file cases arise. Random is seeded with size, so
     * equal sizes give equal bytes, e.g. t4 and t5 (both 1_000) share content.
     */
    private fun task(id: String, size: Int): Pair<UploadTaskEntity, ByteArray> {
        val bytes = Random(size).nextBytes(size)
        val file = File(context.cacheDir, "$id.jpg")
        return UploadTaskEntity(
            id = id, fileName = "$id.jpg", fileType = 1, fileSize = size.toLong(), filePath = file.absolutePath,
            scenicId = "1", folderId = 7, moduleType = "material",
        ) to bytes
    }

    /**
     * Re-reads the row every 5 ms until it exists and satisfies until, then returns it. A null
     * row, not yet inserted, keeps it waiting. withTimeout turns a stalled upload into a failure
     * after 30 s instead of a hung test.
     */
    private suspend fun awaitRow(id: String, until: (UploadTaskEntity) -> Boolean): UploadTaskEntity = withTimeout(30_000) {
        var row = db.uploadTaskDao().getTaskById(id)
        while (row == null || !until(row)) {
            delay(5)
            row = db.uploadTaskDao().getTaskById(id)
        }
        row
    }

    /** The object the completed row's URL names holds the file's bytes. */
    private fun assertStored(row: UploadTaskEntity, bytes: ByteArray) {
        assertEquals(UploadStatus.COMPLETED, row.status)
        assertEquals(100, row.progress)
        // Stripping baseUrl from fileUrl leaves the key the OSS store is read by; the !! fails the
        // test if a completed row has no URL.
        assertArrayEquals(bytes, backend.oss.bytes(row.fileUrl!!.removePrefix(backend.baseUrl)))
    }

    @Test
    fun queuedTaskUploadsWithProgressAndCompletes() = runBlocking {
        val (task, bytes) = task("t1", 2_000_000)
        // Written before queuing, so the upload can read it as soon as it starts.
        File(task.filePath).writeBytes(bytes)
        val seen = mutableListOf<Pair<UploadStatus, Int>>()
        // Runs as its own coroutine on scope, so every emission is recorded while runBlocking
        // waits in awaitRow; each emission adds one pair per row.
        val watch = scope.launch {
            db.uploadTaskDao().observeAllTasks().collect { rows -> rows.forEach { seen += it.status to it.progress } }
        }
        transfer.addUploadTasks(listOf(task))
        assertStored(awaitRow("t1") { it.status == UploadStatus.COMPLETED }, bytes)
        watch.cancel()
        // Requires at least one emission with UPLOADING and progress strictly between 0 and 100;
        // seen.toString() is the failure message, so a miss prints every pair observed.
        assertTrue(seen.toString(), seen.any { it.first == UploadStatus.UPLOADING && it.second in 1..99 })
        // the URL was pushed to the server and the folder announced as completed
        assertEquals("7", withTimeout(10_000) { transfer.uploadCompletedEventTwo.first() })
    }

    @Test
    fun pausedTaskResumesAndFailedTaskIsRetried() = runBlocking {
        // The test relies on this upload still running with progress above 0 when pauseTask
        // arrives.
        val (big, bigBytes) = task("t2", 24_000_000)
        File(big.filePath).writeBytes(bigBytes)
        withContext(main) { manager.addTasksToQueue(listOf(big)) }
        awaitRow("t2") { it.status == UploadStatus.UPLOADING && it.progress > 0 }
        withContext(main) { manager.pauseTask("t2") }
        // Waits for any status other than UPLOADING before asserting PAUSED, so a row that went to
        // FAILED or COMPLETED fails here instead of timing out.
        assertEquals(UploadStatus.PAUSED, awaitRow("t2") { it.status != UploadStatus.UPLOADING }.status)
        // resumeTask waits until the OSS util's registry lists no open attempts, so the resumed
        // upload never overlaps the paused one.
        withTimeout(10_000) { while (manager.aliyunOSSUtil.uploadTaskRegistry.openAttempts.isNotEmpty()) delay(5) }
        withContext(main) { manager.resumeTask("t2") }
        assertStored(awaitRow("t2") { it.status == UploadStatus.COMPLETED }, bigBytes)

        // the file is not there yet: the upload fails, and a retry once it is there succeeds
        val (late, lateBytes) = task("t3", 300_000)
        withContext(main) { manager.addTasksToQueue(listOf(late)) }
        // t3's file has not been written, so its upload has to end FAILED.
        assertEquals(UploadStatus.FAILED, awaitRow("t3") { it.status == UploadStatus.FAILED }.status)
        // the row turns FAILED inside the upload; the queue lets go of the task when the loop ends
        withTimeout(10_000) { while (manager.isUploading) delay(5) }
        // Written only after the failure, so the retry started by resumeTask finds the file.
        File(late.filePath).writeBytes(lateBytes)
        withContext(main) { manager.resumeTask("t3") }
        assertStored(awaitRow("t3") { it.status == UploadStatus.COMPLETED }, lateBytes)
    }

    @Test
    fun aFailedTaskDoesNotStallTheTasksBehindIt() = runBlocking {
        // t4's file is never written, so it fails ahead of t5; t5 still completing shows the queue
        // moves past a failure.
        val (missing, _) = task("t4", 1_000)
        val (next, nextBytes) = task("t5", 1_000)
        File(next.filePath).writeBytes(nextBytes)
        withContext(main) { manager.addTasksToQueue(listOf(missing, next)) }
        assertEquals(UploadStatus.FAILED, awaitRow("t4") { it.status == UploadStatus.FAILED }.status)
        assertStored(awaitRow("t5") { it.status == UploadStatus.COMPLETED }, nextBytes)
    }

    @Test
    fun twoBatchesAddedTogetherBothUpload() = runBlocking {
        val (first, firstBytes) = task("t6", 1_000)
        val (second, secondBytes) = task("t7", 1_000)
        File(first.filePath).writeBytes(firstBytes)
        File(second.filePath).writeBytes(secondBytes)
        // added back to back on the manager's thread, before it takes either batch
        withContext(main) { transfer.addUploadTasks(listOf(first)); transfer.addUploadTasks(listOf(second)) }
        assertStored(awaitRow("t6") { it.status == UploadStatus.COMPLETED }, firstBytes)
        assertStored(awaitRow("t7") { it.status == UploadStatus.COMPLETED }, secondBytes)
    }

    @Test
    fun contentFileOfUnknownSizeIsStagedWhole() = runBlocking {
        // No file exists at this URI; its bytes come only from the stream registered on the shadow
        // content resolver.
        val uri = Uri.parse("content://media/external/images/media/43")
        val (task, bytes) = task("t8", 4_096)
        shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        // a part left by an earlier, interrupted copy
        File(context.cacheDir, "oss_stage").mkdirs()
        // A 1_000-byte prefix of the content, named from the task's id and file name; since all
        // 4_096 bytes must be stored, the upload cannot take this partial file as finished.
        File(context.cacheDir, "oss_stage/t8_t8.jpg").writeBytes(bytes.copyOf(1_000))
        // fileSize 0 and a content URI as filePath mean the size is unknown, so the whole stream
        // has to be read.
        transfer.addUploadTasks(listOf(task.copy(fileSize = 0, filePath = uri.toString())))
        assertStored(awaitRow("t8") { it.status == UploadStatus.COMPLETED }, bytes)
    }
}
