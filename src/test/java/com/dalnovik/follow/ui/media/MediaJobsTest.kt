package com.dalnovik.follow.ui.media

import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import com.dalnovik.follow.smsLoginToken
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.view.View
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import androidx.media3.ui.PlayerView
import androidx.media3.exoplayer.ExoPlayer
import androidx.core.view.children
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.navigation.NavigationEvent
import com.dalnovik.follow.network.db.AppDatabase
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.repository.TransferRepository
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dalnovik.follow.ui.album.view.AlbumDetailsRoute
import com.dalnovik.follow.ui.album.viewmodel.AlbumDetailsViewModel
import com.dalnovik.follow.ui.album.viewmodel.AlbumPreviewViewModel
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import com.dalnovik.follow.ui.album.viewmodel.AlbumListViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumPreviewViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveDetailsViewModel
import com.dalnovik.follow.ui.alive.viewmodel.AliveManageViewModel
import com.dalnovik.follow.ui.camera.viewmodel.QrCodeScanViewModel
import com.dalnovik.follow.ui.material.view.UploadMaterialRoute
import com.dalnovik.follow.ui.material.view.MaterialDetailNewRoute
import com.dalnovik.follow.ui.material.view.loadMaterialListIfNotLoaded
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailsViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialListViewModel
import com.dalnovik.follow.ui.material.viewmodel.EditMaterialViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailNewViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialTag
import com.dalnovik.follow.ui.material.viewmodel.UploadMaterialViewModel
import com.dalnovik.follow.ui.transfer.datasource.LocalDataSource
import com.dalnovik.follow.ui.transfer.viewmodel.PreviewViewModel
import com.dalnovik.follow.network.model.entity.AliveAlbumFileEntity
import com.dalnovik.follow.network.model.request.MaterialFolderAddRequest
import androidx.compose.runtime.mutableStateOf
import com.dalnovik.follow.utils.AliyunOSSUtil
import com.dalnovik.follow.utils.SystemMediaPickerFragment
import com.tencent.mmkv.MMKV
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Live streams, albums, materials and QR scan through their view models on the backend stand-in (they compile once the start cycle is in). */
@RunWith(RobolectricTestRunner::class)
class MediaJobsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The SupervisorJob keeps one failing child coroutine from cancelling the others. The scope is
     * cancelled in tearDown.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var backend: BackendStandIn
    private lateinit var repository: NetWorkRepository
    private lateinit var appState: AppState

    @Before
    fun setUp() = runBlocking {
        MMKV.initialize(context)
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        // The repository is built before login with a lambda that reads this variable on every
        // call, so once the token is assigned all later requests carry it.
        var token = ""
        repository = backend.repository { token }
        token = repository.smsLoginToken(backend)
        // Scenic 7 is the same "7" the folder and album requests below use.
        AppStoreDataSource.saveToken(token); AppStoreDataSource.saveCurrentScenicId("7")
        appState = appState(repository, context, scope)
    }

    /**
     * A single in-memory database per test, created on first use and closed in tearDown.
     */
    private val db by lazy { Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build() }

    /**
     * Each call builds a new LocalDataSource, TransferRepository and UploadManager over the same
     * database and scope.
     */
    private fun uploadManager(): UploadManager {
        val local = LocalDataSource(db.uploadTaskDao())
        return UploadManager(local, repository, context, AliyunOSSUtil(AppStoreDataSource), TransferRepository(local, scope), scope)
    }

    /**
     * Writes a 4×3 PNG into the cache directory and returns the file. Reusing a name overwrites
     * the earlier file.
     */
    private fun photo(name: String) =
        File(context.cacheDir, name).apply { outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }

    /** A material folder on the stand-in (the first one has id 1). */
    private fun materialFolder() = runBlocking { repository.photographerAddMaterialFolder(MaterialFolderAddRequest("7", "春季素材", "")).first() }

    @After
    fun tearDown() {
        // The scope is cancelled first so that no running job touches the database or the backend
        // while they close.
        scope.cancel()
        db.close()
        backend.close()
    }

    @Test
    fun aliveManageListsAndAddsALiveStream() {
        val model = AliveManageViewModel(AppNavigator(), appState, repository, AppStoreDataSource, context)
        // Nothing is loaded explicitly, so the list fills from the constructor's own load of the
        // seeded stream.
        awaitMain { model.aliveList.value.isNotEmpty() }
        assertEquals("山门日出直播", model.aliveList.value.single().title)
        model.addAlive("午后直播", "")
        // The stream added through the view model must reach the reloaded list: one seeded plus
        // one new.
        awaitMain { model.aliveList.value.size == 2 }
    }

    /** The route hands alive_id over as a string. */
    @Test
    fun aliveDetailsLoadsByTheRouteId() {
        // The id is passed as the string "1", as the route passes it.
        val model = AliveDetailsViewModel(AppNavigator(), appState, SavedStateHandle(mapOf("alive_id" to "1")), repository, context)
        awaitMain { model.alive.value != null }
        assertEquals("山门日出直播", model.alive.value!!.title)
    }

    @Test
    fun albumListLoadsAndAddsAFolderThenClosesTheDialog() {
        val model = AlbumListViewModel(AppNavigator(), appState, repository, AppStoreDataSource)
        model.getAlbumList()
        awaitMain { model.albumList.value.isNotEmpty() }
        model.showAddAlbumFolderDialog()
        model.addAlbumFolder("春季样片", "")
        awaitMain { model.albumList.value.size == 2 }
        // A successful add must also close the dialog opened just before.
        assertFalse(model.isAddAlbumFolderDialogShow.value)
    }

    @Test
    fun qrScanReturnsTheTextToThePreviousScreen() = runBlocking {
        val navigator = AppNavigator()
        QrCodeScanViewModel(navigator, appState).onScanResult("ORDER-42")
        // Waiting for a queued event first keeps first() from suspending with no limit inside
        // runBlocking.
        awaitMain { !navigator.navigationEventChannel.isEmpty }
        val event = navigator.navigationEvents.first() as NavigationEvent.NavigateBack
        // The scanned text comes back in the NavigateBack result under the view model's result
        // key.
        assertEquals("ORDER-42", event.result!![QrCodeScanViewModel.KEY_OUT_SCAN_CODE_RESULT])
    }

    /** The switched push mode is read back from the details under the key the request sends. */
    @Test
    fun aliveDetailsSwitchesThePushMode() {
        val model = AliveDetailsViewModel(AppNavigator(), appState, SavedStateHandle(mapOf("alive_id" to "1")), repository, context)
        awaitMain { model.alive.value != null }
        model.changeMode(2)
        // Mode 2 must be read back from the details after the switch.
        awaitMain { model.pushMode.value == 2 }
    }

    /** The edit form loads the material; the renamed resubmission reaches the list, and its detail (files, tags) reads as pending review. */
    @Test
    fun editMaterialLoadsTheFormAndResubmitsIt() = runBlocking {
        val navigator = AppNavigator()
        val model = EditMaterialViewModel(navigator, appState, repository, AppStoreDataSource, uploadManager(), context, SavedStateHandle(mapOf("material_id" to "1")))
        // The name and the scenic spot can arrive separately, so the test waits for both.
        awaitMain { model.materialName.value.isNotEmpty() && model.selectedScenicSpot.value?.name?.isNotEmpty() == true }
        assertEquals("山门牌坊", model.selectedScenicSpot.value!!.name)
        assertEquals(listOf(MaterialTag(1, "日出")), model.tags.value)
        model.updateMaterialName("山门晨光·新")
        model.editMaterial()
        awaitMain { !navigator.navigationEventChannel.isEmpty }
        // On success the screen navigates back with refresh set to true.
        assertEquals(true, (navigator.navigationEvents.first() as NavigationEvent.NavigateBack).result!!["refresh"])
        assertEquals("山门晨光·新", repository.getMaterialList(null, null, 1, 1).first().data!!.list.single().name)
        // Status 0 is the detail state the test expects after a resubmission.
        assertEquals(0, repository.getMaterialDetail(1).first().data!!.status)
    }

    /** On the upload screen, picked files go to OSS through the upload manager, then the form to the backend. */
    @Test
    fun uploadMaterialUploadsPickedFilesThenTheForm() = runBlocking {
        val navigator = AppNavigator()
        val model = UploadMaterialViewModel(navigator, appState, repository, AppStoreDataSource, uploadManager(), context)
        // A FragmentActivity is needed because the picker is a fragment found by its tag.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContent { UploadMaterialRoute(model) }
        val photo = photo("sunset.png")
        // Runs the given select call, opens the picker fragment it added and answers the activity
        // it started with RESULT_OK and the photo's file URI. The same photo serves as material
        // and as cover.
        fun pick(select: () -> Unit) {
            select()
            (activity.supportFragmentManager.findFragmentByTag("system_media_picker") as SystemMediaPickerFragment).openPicker()
            val shadow = shadowOf(activity)
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        }
        pick { model.selectMaterials(activity) }
        awaitMain { model.mediaList.value.isNotEmpty() }
        pick { model.selectCoverImage(activity) }
        // The scenic spots are awaited as well, because one is chosen on the next line.
        awaitMain { model.coverImage.value != null && model.scenicSpots.value.isNotEmpty() }
        model.selectScenicSpot(model.scenicSpots.value.first())
        model.updateMaterialName("观景台晚霞")
        model.updateTagInput("晚霞")
        model.addTag()
        awaitMain { model.tags.value.isNotEmpty() }
        model.uploadMaterial()
        awaitMain { !navigator.navigationEventChannel.isEmpty }
        assertTrue(model.mediaList.value.single().ossUrl.startsWith(backend.baseUrl))
        assertTrue(repository.getMaterialList(null, null, 1, 1).first().data!!.list.any { it.name == "观景台晚霞" })
    }

    /** The detail loads by the route id. */
    @Test
    fun materialDetailLoadsByTheRouteId() {
        val model = MaterialDetailNewViewModel(AppNavigator(), appState, repository, SavedStateHandle(mapOf("material_id" to "1")))
        model.getMaterialDetail()
        awaitMain { model.materialDetail.value != null }
        assertEquals("山门晨光", model.materialDetail.value!!.name)
    }

    /** The list asks for every review state; unlisting an approved material reaches the server's list. */
    @Test
    fun materialListLoadsAndUnlistsAMaterial() = runBlocking {
        val model = MaterialListViewModel(AppNavigator(), appState, repository, AppStoreDataSource)
        // A fresh false flag makes the helper load the list.
        loadMaterialListIfNotLoaded(model, mutableStateOf(false))
        awaitMain { model.materialItemList.value.isNotEmpty() }
        model.toggleMaterialEnabled(1, false)
        awaitMain { !model.materialItemList.value.single().isEnabled }
        // The unlisted material must read listingStatus 0 on the server's own list.
        assertEquals(0, repository.getMaterialList(4, null, 1, 1).first().data!!.list.single().listingStatus)
    }

    /** A file confirmed on the album trailer is uploaded and shows among the album's images. */
    @Test
    fun albumTrailerUploadShowsInTheAlbum() = runBlocking {
        // The transfer repository comes from a new upload manager, so uploads go through the test
        // database.
        val model = AlbumDetailsViewModel(AppNavigator(), appState, repository, SavedStateHandle(mapOf("album_id" to "1")), AppStoreDataSource, context, uploadManager().transferRepository)
        model.addToPreview(Uri.fromFile(photo("album.png")))
        model.confirmPreviewFiles()
        awaitMain { model.albumFileList.value.isNotEmpty() }
        assertTrue(model.albumFileList.value.single().fileName.endsWith("album.png"))
    }

    /** A file id the preview hands back to the album's entry under KEY_OUT_SETTING_COVER_FILE_ID becomes the album's cover. */
    @Test
    fun previewResultSetsTheAlbumCover() {
        // Adds file 5 to album 1, so the cover id set below refers to an existing row.
        backend.store.rows("album_files") += JsonObject(mapOf("id" to JsonPrimitive(5), "album_id" to JsonPrimitive(1), "file_type" to JsonPrimitive(2)))
        val model = AlbumDetailsViewModel(AppNavigator(), appState, repository, SavedStateHandle(mapOf("album_id" to "1")), AppStoreDataSource, context, uploadManager().transferRepository)
        // The album's back-stack entry is captured from inside the composable so that a preview
        // result can be written into its saved state.
        lateinit var entry: NavBackStackEntry
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().setContent {
            NavHost(rememberNavController(), "album") { composable("album") { entry = it; AlbumDetailsRoute(model) } }
        }
        // Once the details have loaded, the route is composed and entry has been assigned.
        awaitMain("the album's details") { model.albumName.value.isNotEmpty() }
        // Writing the file id under the preview's key stands for the preview screen handing its
        // result back.
        entry.savedStateHandle[AlbumPreviewViewModel.KEY_OUT_SETTING_COVER_FILE_ID] = 5
        awaitMain { model.coverFile.value?.id == 5 }
    }

    /** The folder (its id a route string) gets the trailer's upload; a file the trailer dropped is not sent. */
    @Test
    fun materialFolderTrailerUploadShowsInTheFolder() = runBlocking {
        // Creates folder 1, which the route id "1" refers to.
        materialFolder()
        val transfer = uploadManager().transferRepository
        val model = MaterialDetailsViewModel(AppNavigator(), appState, repository, SavedStateHandle(mapOf("material_id" to "1")), AppStoreDataSource, context, transfer)
        model.addToPreview(Uri.fromFile(photo("dropped.png")))
        // The first photo is cleared before confirming, so only folder.png may be queued.
        model.clearPreviewFiles()
        model.addToPreview(Uri.fromFile(photo("folder.png")))
        model.confirmMaterialPreviewFiles()
        awaitMain { model.materialFileList.value.isNotEmpty() }
        assertTrue(model.materialFileList.value.single().fileName.endsWith("folder.png"))
        // Exactly one upload task is recorded, so the cleared file never reached the queue.
        assertEquals(1, transfer.localDataSource.uploadTaskDao.observeAllTasks().first().size)
    }

    /** Paged past its first images, the folder's video tab loads its own second page: no video is skipped. */
    @Test
    fun materialFolderVideoTabLoadsItsOwnNextPage() {
        materialFolder()
        // Folder 1 gets 38 files: ids 1–18 with file_type 2, counted as images, and ids 19–38 with
        // file_type 1, counted as videos.
        for (i in 1..38) backend.store.rows("material_files") += JsonObject(mapOf("id" to JsonPrimitive(i), "folder_id" to JsonPrimitive(1), "file_type" to JsonPrimitive(if (i <= 18) 2 else 1)))
        val model = MaterialDetailsViewModel(AppNavigator(), appState, repository, SavedStateHandle(mapOf("material_id" to "1")), AppStoreDataSource, context, uploadManager().transferRepository)
        model.getMaterialDetails()
        // The first image page holds 17 of the 18 images, while the counts cover all 38 files.
        awaitMain("both first pages") { model.imageCount.value == 18 && model.videoCount.value == 20 && model.materialFileList.value.size == 17 }
        model.loadMore()
        // The second image page adds the remaining one, giving 17 + 1 = 18.
        awaitMain("the second image page") { model.materialFileList.value.size == 18 }
        model.selectTab(1)
        model.loadMore()
        // After switching tabs, loadMore must give all 20 videos, ids 19–38, with no video
        // skipped.
        awaitMain("the second video page") { model.materialFileList.value.map { it.id } == (19..38).toList() }
    }

    /** Opened from a task with the folder as target, the preview queues the file into that folder and goes back to the task. */
    @Test
    fun transferPreviewUploadsIntoTheTargetFolder() = runBlocking {
        materialFolder()
        val uri = Uri.fromFile(photo("task.png")).toString()
        // The target folder id and the URI list come as strings, as a route hands them over, and
        // moduleType is "task".
        val model = PreviewViewModel(AppNavigator(), appState, SavedStateHandle(mapOf("targetId" to "1", "moduleType" to "task", "uris" to uri)), AppStoreDataSource, uploadManager().transferRepository, context)
        model.setupPreview()
        model.confirmPreviewFiles()
        // The back route is built from the module type and the target id.
        assertEquals("task/task_detail/1", model.getBackRoute())
        // The upload is asynchronous, so the server's folder list is polled until it holds a file.
        awaitMain { runBlocking { repository.photographerMaterialFileLists("7", 1, 2, 1, 17).first().data!!.list.isNotEmpty() } }
    }

    /** Deleting the shown live album file takes it out of its folder. */
    @Test
    fun liveAlbumPreviewDeletesTheShownFile() = runBlocking {
        val files = listOf("a.jpg", "b.jpg").map { AliveAlbumFileEntity("${backend.baseUrl}/$it", 2, 1, null) }
        repository.createAliveAlbumFolder("7", "上午场", files).first()
        val model = AliveAlbumPreviewViewModel(AppNavigator(), appState, SavedStateHandle(mapOf("folder_id" to "1")), repository)
        awaitMain { model.albumFileList.value.size == 2 }
        // With no page change the first file, a.jpg, is deleted and b.jpg remains.
        model.deleteFile()
        awaitMain { model.albumFileList.value.size == 1 }
        assertTrue(model.albumFileList.value.single().url.endsWith("b.jpg"))
    }

    /** After a delete the pager stays on its page (now the next file), so the next delete takes that file; an emptied folder deletes nothing. */
    @Test
    fun liveAlbumPreviewDeletesTheFileShownAfterADelete() = runBlocking {
        val files = listOf("a.jpg", "b.jpg", "c.jpg").map { AliveAlbumFileEntity("${backend.baseUrl}/$it", 2, 1, null) }
        repository.createAliveAlbumFolder("7", "上午场", files).first()
        // folder_index is passed as the Int 1, unlike the other route values.
        val model = AliveAlbumPreviewViewModel(AppNavigator(), appState, SavedStateHandle(mapOf("folder_id" to "1", "folder_index" to 1)), repository)
        awaitMain { model.albumFileList.value.size == 3 }
        model.onPageChanged(1)
        // From [a, b, c] on page 1, b is deleted, leaving [a, c]. The page stays at 1, which now
        // shows c.
        model.deleteFile()
        awaitMain { model.albumFileList.value.size == 2 }
        // Deleting again on page 1 takes c and leaves only a.
        model.deleteFile()
        awaitMain { model.albumFileList.value.size == 1 }
        assertTrue(model.albumFileList.value.single().url.endsWith("a.jpg"))
        model.onPageChanged(0)
        model.deleteFile()
        awaitMain { model.albumFileList.value.isEmpty() }
        // A delete on the emptied folder must not throw, or the test fails.
        model.deleteFile()
    }

    /** Play pressed on a carousel video's own controller stops the auto-advance, so the video is not scrolled away and released. */
    @Test
    fun materialDetailVideoStartedOnItsControllerKeepsPlaying() {
        val rows = backend.store.rows("materials")
        // Gives material 1 a media list with a video first and an image second, so the carousel
        // opens on the video.
        rows[0] = JsonObject(rows[0] + ("media_list" to Json.parseToJsonElement("""[{"id": 12, "oss_url": "${backend.baseUrl}/v.mp4", "type": 2}, {"id": 11, "oss_url": "${backend.baseUrl}/a.jpg", "type": 1}]""")))
        val model = MaterialDetailNewViewModel(AppNavigator(), appState, repository, SavedStateHandle(mapOf("material_id" to "1")))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContent { MaterialDetailNewRoute(model) }
        // Flattens a view tree depth-first so the PlayerView inside the Compose host can be found.
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.children?.flatMap { views(it) }?.toList() ?: emptyList())
        awaitMain("the video page") { views(activity.window.decorView).any { it is PlayerView } }
        val player = views(activity.window.decorView).filterIsInstance<PlayerView>().single().player as ExoPlayer
        player.play()
        // Advances the main looper's clock and real time by about 5 seconds in 20 ms steps, so any
        // timed carousel advance gets the chance to run.
        repeat(250) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        // The player is not released, so the carousel did not scroll the video away.
        assertFalse(player.isReleased)
    }
}
