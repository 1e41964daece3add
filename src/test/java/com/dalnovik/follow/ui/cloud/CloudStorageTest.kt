/*
 * Exercises the cloud drive's view models and UploadRepository against BackendStandIn, with Room
 * held in memory and app state running on an IO scope. `setUp` starts the backend from the seed
 * file, logs in by SMS and builds one UploadRepository on that session. Tests write tasks straight
 * into its DAO and then drive them by id. Most tests poll with `awaitMain` until DAO rows,
 * view-model state or backend rows reach a value. The last four render Compose screens, either in
 * a bare FragmentActivity or from MainActivity after `signInOn`. `tearDown` cancels the scope,
 * closes the database and stops the backend.
 */
package com.dalnovik.follow.ui.cloud

import com.dalnovik.follow.smsLogin
import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.VideoView
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.core.view.descendants
import com.dalnovik.follow.await
import com.dalnovik.follow.awaitText
import com.dalnovik.follow.openFromHome
import com.dalnovik.follow.signInOn
import com.dalnovik.follow.stop
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.OssFileTaskEntity
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageListViewModel
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageTransitViewModel
import com.dalnovik.follow.ui.task.view.CloudStorageListForTaskRoute
import com.dalnovik.follow.utils.cloud.CloudDatabase
import com.dalnovik.follow.utils.cloud.CloudOssUtils
import com.dalnovik.follow.utils.cloud.DownloadRepository
import com.dalnovik.follow.utils.cloud.UploadNotifier
import com.dalnovik.follow.utils.cloud.UploadRepository
import com.tencent.mmkv.MMKV
import java.io.ByteArrayInputStream
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The cloud drive, its transfer list and the task picker through their view models on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CloudStorageTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * SupervisorJob keeps one failed child from cancelling the others; the whole scope is
     * cancelled in `tearDown`.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Built on first use inside `setUp` by `uploads`. Since JUnit makes a new instance per test,
     * each test gets an empty in-memory database.
     */
    private val db by lazy { Room.inMemoryDatabaseBuilder(context, CloudDatabase::class.java).build() }
    private lateinit var backend: BackendStandIn
    private lateinit var repository: NetWorkRepository
    private lateinit var appState: AppState
    private lateinit var uploads: UploadRepository

    @Before
    fun setUp() = runBlocking {
        MMKV.initialize(context)
        // The seed path is resolved against the test's working directory.
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        repository = backend.repository()
        repository.smsLogin(backend)
        appState = appState(repository, context, scope)
        // The same logged-in repository feeds both CloudOssUtils and the UploadRepository itself.
        uploads = UploadRepository(db.ossFileTaskDao(), CloudOssUtils(repository, context), context, UploadNotifier(), repository, AppStoreDataSource)
    }

    @After
    fun tearDown() {
        scope.cancel()
        db.close()
        backend.stop()
    }

    /**
     * Each call builds a fresh view model; its DownloadRepository reuses the upload side's `oss`
     * helper.
     */
    private fun listModel() = CloudStorageListViewModel(
        AppNavigator(), appState, repository, UploadNotifier(), uploads, DownloadRepository(db.downloadTaskDao(), uploads.oss, context),
    )

    /**
     * Reads a snapshot of the list, so callers poll it inside `awaitMain`.
     */
    private fun names(model: CloudStorageListViewModel) = model.fileList.value.map { it.name }

    /** The drive lists the root (in the order picked); a new folder, a rename and a delete each reach the server and reload the list. */
    @Test
    fun driveCreatesRenamesAndDeletesAFolder() {
        val model = listModel()
        model.getFirstList()
        // The seeded root holds only 十二月素材.
        awaitMain { names(model) == listOf("十二月素材") }
        model.addFolder("客片")
        // newest first (创建时间倒序), then oldest first
        awaitMain { names(model) == listOf("客片", "十二月素材") }
        model.chooseSortFilter(1)
        awaitMain { names(model) == listOf("十二月素材", "客片") }
        val folder = model.fileList.value.single { it.name == "客片" }
        // Pins the type value a created folder comes back with.
        assertEquals(99, folder.type)

        model.onDetailsClick(folder)
        // Menu index 3 opens the detail sheet used for renaming, as the next assertion checks;
        // index 0 below opens the delete confirm.
        model.onControlBottomDialogSelect(3)
        assertEquals(true, model.isDetailBottomDialogShow.value)
        model.onDetailBottomDialogSave("客片精选")
        // Waits for both the new name in the list and the sheet closing after save.
        awaitMain { "客片精选" in names(model) && !model.isDetailBottomDialogShow.value }

        model.onDetailsClick(model.fileList.value.single { it.name == "客片精选" })
        model.onControlBottomDialogSelect(0)
        assertEquals(true, model.isDeleteConfirmDialogShow.value)
        model.onDeleteConfirmDialogDelete()
        // After the delete, only the seeded folder is left.
        awaitMain { names(model) == listOf("十二月素材") }
    }

    /** A queued upload is paused, then resumed to the end (the file lands in the drive); another is cancelled. */
    @Test
    fun transferIsPausedResumedAndCancelled() {
        val model = CloudStorageTransitViewModel(
            AppNavigator(), appState, repository, AppStoreDataSource, uploads, DownloadRepository(db.downloadTaskDao(), uploads.oss, context),
        )
        // 2048 bytes whose values wrap through 0–255, so byte 300 holds 44.
        val photo = File(context.cacheDir, "sunrise.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        fun task(id: String) = OssFileTaskEntity(id, "sunrise.jpg", 2, photo.length(), photo.path, 0, objectKey = "cloud_driver/1/$id.jpg")
        // Both tasks go in as plain DAO rows; neither is started here.
        runBlocking { uploads.dao.upsert(task("a")); uploads.dao.upsert(task("b")) }

        model.pauseUpload("a")
        // The DAO calls suspend, so each poll blocks on them inside `awaitMain`.
        awaitMain { runBlocking { uploads.dao.getById("a") }?.status == UploadStatus.PAUSED }
        model.resumeUpload("a")
        // A finished task's row is removed, so null here means the upload ran to the end.
        awaitMain { runBlocking { uploads.dao.getById("a") } == null }
        // `single` fails unless exactly one file matching sunrise reached the drive; this is
        // checked again after b is cancelled.
        val landed = runBlocking { repository.cloudFileList(0, 1, "sunrise", 0, 2).first() }.data!!.list.single()
        assertTrue(landed.fileUrl.endsWith("cloud_driver/1/a.jpg"))

        model.cancelUpload("b")
        awaitMain { runBlocking { uploads.dao.getById("b") } == null }
        assertEquals(1, backend.store.rows("cloud_files").count { it["name"].toString().contains("sunrise") })
    }

    /** An upload whose storage config cannot be fetched (the call is refused) ends as failed, not uploading forever. */
    @Test
    fun uploadWithoutStorageConfigIsMarkedFailed() {
        // Only CloudOssUtils gets the repository from `backend.repository { "" }`, on which the
        // config call is refused; the UploadRepository still uses the logged-in one.
        val refused = UploadRepository(db.ossFileTaskDao(), CloudOssUtils(backend.repository { "" }, context), context, UploadNotifier(), repository, AppStoreDataSource)
        val photo = File(context.cacheDir, "dusk.jpg").apply { writeBytes(ByteArray(64)) }
        // `start` begins the upload directly, with no view model involved.
        runBlocking { refused.dao.upsert(OssFileTaskEntity("c", "dusk.jpg", 2, photo.length(), photo.path, 0, objectKey = "cloud_driver/1/c.jpg")); refused.start("c") }
        awaitMain { runBlocking { refused.dao.getById("c") }?.status == UploadStatus.FAILED }
    }

    /** Pausing a task that is not uploading leaves another task's upload running to the end. */
    @Test
    fun pausingOneTaskLeavesAnotherUploadRunning() {
        // A 24,000,000-byte file keeps upload e running long enough for d to be paused mid-way.
        val big = File(context.cacheDir, "noon.jpg").apply { writeBytes(ByteArray(24_000_000) { it.toByte() }) }
        runBlocking {
            uploads.dao.upsert(OssFileTaskEntity("d", "noon.jpg", 2, big.length(), big.path, 0, objectKey = "cloud_driver/1/d.jpg"))
            uploads.dao.upsert(OssFileTaskEntity("e", "noon.jpg", 2, big.length(), big.path, 0, objectKey = "cloud_driver/1/e.jpg"))
            uploads.start("e")
        }
        // If e's row is already gone, `?: 100` makes the wait end at once.
        awaitMain { (runBlocking { uploads.dao.getById("e") }?.progress ?: 100) > 0 }
        // Task d was never started, so this pauses a task that is not uploading.
        runBlocking { uploads.pause("d") }
        // Waits for e to finish, pause or fail; the assertion below then requires that it
        // finished.
        awaitMain { runBlocking { uploads.dao.getById("e") }?.status.let { it == null || it == UploadStatus.PAUSED || it == UploadStatus.FAILED } }
        assertEquals(null, runBlocking { uploads.dao.getById("e") })
    }

    /** A picked content file of unknown size is staged afresh, so a part left by an earlier copy is not uploaded. */
    @Test
    fun contentFileOfUnknownSizeIsStagedWhole() {
        val uri = Uri.parse("content://media/external/images/media/42")
        val bytes = ByteArray(4096) { it.toByte() }
        // The content URI yields 4096 bytes through Robolectric's shadow resolver; the task
        // records size 0.
        shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        File(context.cacheDir, "oss_stage").mkdirs()
        // A leftover 1000-byte staged copy sits under the name s_dawn.jpg, built from this task's
        // id and name.
        File(context.cacheDir, "oss_stage/s_dawn.jpg").writeBytes(bytes.copyOf(1000))
        runBlocking { uploads.dao.upsert(OssFileTaskEntity("s", "dawn.jpg", 2, 0, uri.toString(), 0, objectKey = "cloud_driver/1/s.jpg")); uploads.start("s") }
        awaitMain { runBlocking { uploads.dao.getById("s") }?.status.let { it == null || it == UploadStatus.FAILED } }
        // The stored object must equal all 4096 bytes, not the leftover part; a FAILED end also
        // fails here.
        assertArrayEquals(bytes, backend.oss.bytes("/vipsky/cloud_driver/1/s.jpg"))
    }

    /** In the task picker, the search action reloads the list with the typed name. */
    @Test
    fun pickerSearchReloadsTheList() {
        // A second root folder is created up front, so the picker first lists two entries.
        runBlocking { repository.cloudFolderCreate(0, "客片").first() }
        val model = listModel()
        // The picker screen is hosted in a bare FragmentActivity; the empty compose rule finds its
        // content.
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().setContent { CloudStorageListForTaskRoute(model) }
        awaitMain { model.fileList.value.size == 2 }
        compose.onNode(hasSetTextAction()).performTextInput("客")
        // Only the search field has a set-text action; its IME action triggers the reload.
        compose.onNode(hasSetTextAction()).performImeAction()
        awaitMain { names(model) == listOf("客片") }
    }

    /** In the task picker, the breadcrumb row draws its home button's icon. */
    @Test
    fun pickerBreadcrumbDrawsTheHomeIcon() {
        val model = listModel()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().setContent { CloudStorageListForTaskRoute(model) }
        compose.onNodeWithContentDescription("go_home").assertExists()
    }

    /** From MainActivity's drive, the 图片 filter picked from its menu names itself on the filter row. */
    @Test
    fun filterRowNamesThePicturesFilter() {
        signInOn(backend)
        compose.openFromHome("cloud_storage/cloud_storage_list")
        compose.awaitText("十二月素材")
        compose.onNodeWithContentDescription("file_filter").performSemanticsAction(SemanticsActions.OnClick)
        compose.awaitText("图片")
        compose.onAllNodesWithText("图片")[0].performSemanticsAction(SemanticsActions.OnClick)
        // The filter is applied once the menu has closed (全部 gone) and 图片 appears once, on the
        // filter row.
        compose.await { compose.onAllNodesWithText("全部").fetchSemanticsNodes().isEmpty() && compose.onAllNodesWithText("图片").fetchSemanticsNodes().size == 1 }
    }

    /** From MainActivity's drive, a video (type 1) opens in the player and a picture (type 2) as an image. */
    @Test
    fun previewPlaysAVideoAndShowsAPicture() {
        // The seeded files are cleared, then one type-1 and one type-2 file are added at the root,
        // each served from the backend's base URL.
        backend.store.rows("cloud_files").clear()
        for ((id, name, type) in listOf(Triple(2, "夜景.mp4", 1), Triple(3, "日出.jpg", 2))) {
            backend.store.rows("cloud_files") += Json.parseToJsonElement(
                """{"id": $id, "parent_folder_id": 0, "name": "$name", "type": $type, "child_num": 0, "file_url": "${backend.baseUrl}/$name", "cover_url": "", "file_size": 2048}"""
            ).jsonObject
        }
        signInOn(backend)
        val activity = compose.openFromHome("cloud_storage/cloud_storage_list")
        // Searches the window's view tree for a VideoView, since the player is a classic View.
        fun player() = (activity.window.decorView as ViewGroup).descendants.filterIsInstance<VideoView>().firstOrNull()
        compose.awaitText("夜景.mp4")
        compose.onAllNodesWithText("夜景.mp4")[0].performSemanticsAction(SemanticsActions.OnClick)
        compose.await { player() != null }
        // Back closes the player, and the wait below checks that the VideoView is gone.
        activity.onBackPressedDispatcher.onBackPressed()
        compose.await { player() == null }
        compose.awaitText("日出.jpg")
        compose.onAllNodesWithText("日出.jpg")[0].performSemanticsAction(SemanticsActions.OnClick)
        compose.awaitText("预览")
        // The picture preview shows 预览 and creates no VideoView.
        assertEquals(null, player())
    }
}
