/*
 * Drives the travel-album view models and their Compose routes against a BackendStandIn that
 * serves the shared seed, each route in a Robolectric activity. setUp logs in by SMS, saves
 * account type, user id and scenic 7, and builds one AppState over the repository and the class's
 * IO scope. show() hosts a route, often inside a NavHost so that it has a back-stack entry. Tests
 * then wait on screen text or view-model state with long timeouts. The USB camera tests shadow
 * with PtpCameraStandIn, copy a card from the stub directory and get the controller, photo store
 * and coordinator from otg(). Uploads are checked by reading the album's materials back and
 * comparing the bytes stored on OSS.
 */
package com.dalnovik.follow.ui.travelalbum

import com.dalnovik.follow.appState
import com.dalnovik.follow.repository
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.smsLoginToken
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.core.view.descendants
import com.dalnovik.follow.awaitToast
import kotlinx.serialization.json.JsonObject
import org.robolectric.util.ReflectionHelpers
import android.content.Intent
import android.hardware.usb.UsbManager
import android.net.Uri
import camera.PtpCameraStandIn
import java.lang.ref.WeakReference
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.di.AccountCachePrefixProvider
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.db.AppDatabase
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.otgcamera.OtgCameraController
import com.dalnovik.follow.ui.transfer.datasource.LocalDataSource
import com.dalnovik.follow.ui.travelalbum.importer.PhoneAlbumImageImporter
import com.dalnovik.follow.ui.travelalbum.otg.AutoRetouchCoordinator
import com.dalnovik.follow.ui.travelalbum.otg.NetworkAutoRetouchApi
import com.dalnovik.follow.ui.travelalbum.otg.TravelAlbumOtgUploader
import com.dalnovik.follow.ui.travelalbum.storage.MMKVAutoRetouchStore
import com.dalnovik.follow.ui.travelalbum.storage.WiredTransferPhotoStore
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryCatalogUiState
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumAIJobDetailRoute
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumDetailRoute
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumEntryRoute
import com.dalnovik.follow.ui.travelalbum.view.WiredCameraTransferRoute
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumAIJobDetailViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumAIJobListViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumDetailViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumEntryViewModel
import com.dalnovik.follow.ui.travelalbum.viewmodel.WiredCameraTransferViewModel
import com.dalnovik.follow.utils.AliyunOSSUtil
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The travel-album view models on the backend stand-in (they compile once the start cycle is in). */
@RunWith(RobolectricTestRunner::class)
class TravelAlbumViewModelTest {
    /**
     * The empty rule hosts nothing itself. It finds the compositions set on activities that the
     * tests build, and it supplies waitUntil and the node queries.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Builds and resumes a new ComponentActivity and sets content on it; each call makes its own
     * activity.
     */
    private fun show(content: @Composable () -> Unit) =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent(content = content)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * View-model and upload work is launched here; tearDown cancels it before closing the database
     * and the backend.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var backend: BackendStandIn
    private lateinit var repository: NetWorkRepository
    private lateinit var appState: AppState
    private lateinit var db: AppDatabase

    @Before
    fun setUp() = runBlocking {
        MMKV.initialize(context)
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        // A local captured by the repository's lambda; the login assigns it once the repository
        // exists.
        var token = ""
        repository = backend.repository { token }
        token = repository.smsLoginToken(backend)
        AppStoreDataSource.saveToken(token); AppStoreDataSource.saveAccountType("store_user"); AppStoreDataSource.saveUserId("1")
        AppStoreDataSource.saveCurrentScenicId("7")
        // Built after the saves above, so AppState sees the logged-in account and scenic 7.
        appState = appState(repository, context, scope)
    }

    @After
    fun tearDown() {
        scope.cancel()
        if (::db.isInitialized) db.close()
        backend.close()
    }

    @Test
    fun entryListsAlbumsAndCreatesOne() {
        val model = TravelAlbumEntryViewModel(AppNavigator(), appState, repository, AppStoreDataSource, context, NetworkAutoRetouchApi(repository.networkApi))
        model.loadAlbums()
        awaitMain { model.albumList.value.isNotEmpty() }
        // The seed has one album.
        assertEquals(listOf("山门合影"), model.albumList.value.map { it.name })

        // The new album comes back last on reload, with photoPrice 10.0 taken from these string
        // inputs.
        model.confirmCreateTask(TravelAlbumEntryViewModel.MODE_PRE_SHOOT, "3", "10", "", "99", null)
        awaitMain { model.albumList.value.size == 2 }
        assertEquals(10.0, model.albumList.value.last().photoPrice, 0.0)
    }

    /** The entry route lists the backend's albums and reloads when a page it opened reports a deleted album. */
    @Test
    fun entryRouteShowsAlbumsAndReloadsWhenAPageReportsADeletion() {
        val model = TravelAlbumEntryViewModel(AppNavigator(), appState, repository, AppStoreDataSource, context, NetworkAutoRetouchApi(repository.networkApi))
        // Keeps the route's back-stack entry, so the test can write to its SavedStateHandle as a
        // page returning to it would.
        lateinit var entry: NavBackStackEntry
        show {
            NavHost(rememberNavController(), "task/task_new_entry") {
                composable("task/task_new_entry") { entry = it; TravelAlbumEntryRoute(it, model) }
            }
        }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("山门合影").fetchSemanticsNodes().isNotEmpty() }
        // An album added on the server while the list is already shown; it appears only if the
        // route reloads.
        runBlocking { repository.travelAlbumCreate(com.dalnovik.follow.network.model.request.TravelAlbumCreateRequest("海边日落", 1)).first() }
        // Writes deletedAlbumId on the UI thread once it is idle; the key's arrival is what makes
        // the route reload, and 5 is simply the id used here.
        compose.runOnIdle { entry.savedStateHandle["deletedAlbumId"] = 5 }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("海边日落").fetchSemanticsNodes().isNotEmpty() }
    }

    /** 新建相册任务 → 绑定订单: an album is created for the order chosen from the bindable ones. */
    @Test
    fun entryCreatesAnAlbumBoundToAnOrder() {
        val model = TravelAlbumEntryViewModel(AppNavigator(), appState, repository, AppStoreDataSource, context, NetworkAutoRetouchApi(repository.networkApi))
        show {
            NavHost(rememberNavController(), "task/task_new_entry") {
                composable("task/task_new_entry") { TravelAlbumEntryRoute(it, model) }
            }
        }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("山门合影").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("创建一个新的相册拍摄任务").performClick()
        // Clicks each label in turn. onLast takes the last matching node, which is the newest
        // sheet's when a label appears more than once.
        for (text in listOf("绑定订单", "请选择订单", "订单号：SO20261201001", "确定")) {
            compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
            Thread.sleep(600)
            compose.onAllNodesWithText(text).onLast().performClick()
        }
        // The order number on a new album row shows that the album was bound to the chosen order.
        compose.waitUntil(20_000) { backend.store.rows("travel_albums").any { it["order_number"] == JsonPrimitive("SO20261201001") } }
    }

    @Test
    fun aiJobListLoadsTheFirstPage() = runBlocking {
        // Submits a job for material 1, so the list's first page has something to show.
        repository.travelAlbumSubmitAIRetouch(com.dalnovik.follow.network.model.request.TravelAlbumAIRetouchRequest(1, listOf(1), 1)).first()
        val model = TravelAlbumAIJobListViewModel(AppNavigator(), appState, repository)
        model.loadFirstPage()
        awaitMain { model.uiState.value.items.isNotEmpty() }
        // single also checks that the first page holds exactly one job.
        assertEquals(1, model.uiState.value.items.single().userEquityTravelId)
    }

    /** AI job detail: "查看" on a finished target opens the preview on the job's result in place of the source's version. */
    @Test
    fun aiJobResultOpensInThePreview() {
        // Adds batch 41, already succeeded, with one refined target for material 1 whose result
        // asset is r.jpg on the backend.
        backend.store.rows("ai_jobs") += kotlinx.serialization.json.Json.parseToJsonElement(
            """{"ai_retouch_batch_id":41,"user_equity_travel_id":1,"status":"succeeded","targets":[{"target_id":1,"source_material":{"id":1},
            "output_type":"refined","status":"succeeded","result_asset":{"id":9,"material_id":1,"url":"${backend.baseUrl}/r.jpg"}}]}""",
        ) as kotlinx.serialization.json.JsonObject
        // The batch id reaches the view model as a string in saved state, as navigation would pass
        // it.
        val model = TravelAlbumAIJobDetailViewModel(AppNavigator(), appState, SavedStateHandle(mapOf("aiRetouchBatchId" to "41")), repository)
        show { TravelAlbumAIJobDetailRoute(model) }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("查看").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("查看").performClick()
        // The preview is open once its 1/1 counter shows.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("1/1").fetchSemanticsNodes().isNotEmpty() }
        // The asset the preview shows for its kind is the job's result, not material 1's own file.
        assertEquals("${backend.baseUrl}/r.jpg", model.resultPreview.value!!.project.assetFor(model.resultPreview.value!!.kind)!!.fileUrl)
        compose.onNodeWithText("关闭").performClick()
        // Closing clears resultPreview.
        compose.waitUntil(5_000) { model.resultPreview.value == null }
    }

    /** The OTG camera controller with its uploader, photo store and auto-retouch coordinator. */
    private fun otg(): Triple<OtgCameraController, WiredTransferPhotoStore, AutoRetouchCoordinator> {
        // Assigns the class field so tearDown closes this database; every call opens a new one.
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
        val local = LocalDataSource(db.uploadTaskDao())
        val manager = UploadManager(local, repository, context, AliyunOSSUtil(AppStoreDataSource), TransferRepository(local, scope), scope)
        // The store and the coordinator's account key as the app builds them.
        val retouchStore = GlobalContext.get().get<MMKVAutoRetouchStore>()
        val coordinator = AutoRetouchCoordinator(NetworkAutoRetouchApi(repository.networkApi), retouchStore, AccountCachePrefixProvider(AppStoreDataSource, 1), scope)
        val photoStore = WiredTransferPhotoStore(AppStoreDataSource, retouchStore)
        // The controller uploads through TravelAlbumOtgUploader, which writes to the photo store
        // and the coordinator built here; all three are returned so that the route's view model
        // uses the same instances.
        val controller = OtgCameraController(context, TravelAlbumOtgUploader(context, manager, repository, AppStoreDataSource, coordinator, photoStore), scope)
        return Triple(controller, photoStore, coordinator)
    }

    /** Album 1's detail route on the screen, once its first photo (2.00 KB) shows. */
    private fun showAlbumDetail(): TravelAlbumDetailViewModel {
        val (controller, photoStore, _) = otg()
        // albumId is a string in saved state.
        val model = TravelAlbumDetailViewModel(AppNavigator(), appState, SavedStateHandle(mapOf("albumId" to "1")), repository, photoStore, controller, AppStoreDataSource)
        show {
            NavHost(rememberNavController(), "task/travel_album_detail") {
                composable("task/travel_album_detail") { TravelAlbumDetailRoute(it, model) }
            }
        }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("2.00 KB").fetchSemanticsNodes().isNotEmpty() }
        return model
    }

    /** Album detail route: lists the album's photos; in selection mode a tapped photo is selected and the delete bar counts it. */
    @Test
    fun detailRouteListsPhotosAndSelectsATappedOne() {
        val model = showAlbumDetail()
        // 选择 turns on selection mode, so the next tap selects material 1 instead of opening it.
        compose.onNodeWithText("选择").performClick()
        compose.onNodeWithText("2.00 KB").performClick()
        compose.onNodeWithContentDescription("删除选中照片，已选择 1 张").assertIsEnabled()
        // The selected photo is material 1, the first photo of the seed's album.
        assertEquals(setOf(1), model.selectedMaterialIds.value)
    }

    /** Album detail preview: the shown photo's whole project is deleted from the album and leaves the grid. */
    @Test
    fun photoIsDeletedFromThePreview() {
        val model = showAlbumDetail()
        // Outside selection mode, the tap opens the preview.
        compose.onNodeWithText("2.00 KB").performClick()
        compose.onNodeWithText("删除").performClick()
        compose.onNodeWithText("删除整个项目").assertExists()
        // The confirm dialog adds a second 删除 node, and onLast clicks that one.
        compose.onAllNodesWithText("删除").onLast().performClick()
        // Material 1 is gone from the model's list, and the line below checks the server too.
        compose.waitUntil(20_000) { model.materials.value.map { it.id } == listOf(2) }
        assertEquals(listOf(2), runBlocking { repository.travelAlbumMaterialList(1, 1, 20, isPurchased = null).first() }.data!!.list.map { it.id })
    }

    /** The stand-in camera's card, holding DSC_0001.JPG. */
    private fun cameraCard() = File(context.cacheDir, "card").apply {
        // The directory is emptied and recreated on every call so that no earlier test's files
        // remain; then the stub photo is copied in.
        deleteRecursively(); mkdirs(); File("stubs/camera/DCIM/DSC_0001.JPG").copyTo(File(this, "DSC_0001.JPG"))
    }

    /** The stand-in PTP camera with [card] as its card, attached as MainActivity's receivers hand it over, on the wired transfer route. */
    private fun connectCamera(card: File): WiredCameraTransferViewModel {
        val device = PtpCameraStandIn.attach(card)
        // Adds the device to the shadow UsbManager with permission already granted.
        shadowOf(context.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
        val (controller, photoStore, coordinator) = otg()
        val model = WiredCameraTransferViewModel(
            AppNavigator(), appState, SavedStateHandle(mapOf("albumId" to "1", "transferMode" to "LIVE", "scenicSpotId" to "0")), context,
            controller, photoStore, AppStoreDataSource, PhoneAlbumImageImporter(context), repository, coordinator,
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { WiredCameraTransferRoute(model) }
        controller.registeredActivity = WeakReference(activity)
        // Sets the controller's activity and delivers the attach broadcast straight to its
        // receiver, with the device as the extra.
        controller.usbAttachReceiver.onReceive(activity, Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
        // Returns only once the controller reports both a connection and a ready catalog, waiting
        // up to 30 s.
        compose.waitUntil(30_000) { controller.state.value.let { it.isConnected && it.isCatalogReady } }
        return model
    }

    /**
     * USB camera: the stand-in connects; its two photos, of one size and taken in the same second, are listed in the
     * history sheet, imported and both uploaded to the album (the status tab counts both).
     */
    @Test
    @Config(shadows = [PtpCameraStandIn::class])
    fun usbCameraPhotosAreImportedAndUploaded() {
        val card = cameraCard()
        val first = File(card, "DSC_0001.JPG")
        // The second photo copies the first with one byte near the end incremented and gets the
        // same modified time, so it has the same size and timestamp and only its content differs.
        File(card, "DSC_0002.JPG").apply { writeBytes(first.readBytes().also { it[it.size - 3]++ }); setLastModified(first.lastModified()) }
        val model = connectCamera(card)
        compose.onNodeWithText("历史导入").performClick()
        compose.waitUntil(20_000) { (model.getHistoryImportSheetState().value.catalog as? CameraHistoryCatalogUiState.Loaded)?.photos?.size == 2 }
        val photos = (model.getHistoryImportSheetState().value.catalog as CameraHistoryCatalogUiState.Loaded).photos
        // Imports every photo the loaded catalog lists.
        model.importHistoricalPhotos(photos.map { it.id })
        compose.waitUntil(30_000) { compose.onAllNodesWithText("已上传 2").fetchSemanticsNodes().isNotEmpty() }
        val uploaded = runBlocking { repository.travelAlbumMaterialList(1, 1, 20, isPurchased = null).first() }.data!!.list.map { it.fileUrl }
        // Materials with an empty URL are skipped; each remaining URL, minus the base URL, is an
        // OSS key whose bytes are read back.
        val stored = uploaded.filter { it.isNotEmpty() }.map { backend.oss.bytes(it.removePrefix(backend.baseUrl))!!.toList() }.toSet()
        // The set of the card files' contents must equal the set of what OSS holds, so both
        // distinct photos were uploaded.
        assertEquals(card.listFiles()!!.map { it.readBytes().toList() }.toSet(), stored)
    }

    /** USB camera, live mode: a photo taken while the camera is connected reaches the wired transfer list and goes up to the album. */
    @Test
    @Config(shadows = [PtpCameraStandIn::class])
    fun usbCameraShotTakenWhileConnectedIsListed() {
        val card = cameraCard()
        connectCamera(card)
        // A file added to the card after connecting is what the live list has to pick up.
        File(card, "DSC_0001.JPG").copyTo(File(card, "DSC_0002.JPG"))
        compose.waitUntil(30_000) { compose.onAllNodesWithText("DSC_0002.JPG").fetchSemanticsNodes().isNotEmpty() }
        // Waits for the new file's row and then for the upload count, each for up to 30 s.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("已上传 1").fetchSemanticsNodes().isNotEmpty() }
    }

    /** USB camera history sheet: its Sony help page loads the bundled help document into its WebView. */
    @Test
    @Config(shadows = [PtpCameraStandIn::class])
    fun sonyHelpPageLoadsTheHelpDocument() {
        val model = connectCamera(cameraCard())
        compose.onNodeWithText("历史导入").performClick()
        compose.waitUntil(20_000) { model.getHistoryImportSheetState().value.catalog is CameraHistoryCatalogUiState.Loaded }
        model.showSonyMtpHelp()
        compose.waitUntil(20_000) { compose.onAllNodesWithTag("camera_history_import_sony_help_page").fetchSemanticsNodes().isNotEmpty() }
        val global = Class.forName("android.view.WindowManagerGlobal")
        // Reflection reads WindowManagerGlobal's mViews through its getInstance, which gives the
        // root view of every window.
        val roots = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
        // Searches the descendants of all roots for WebViews; single fails unless there is exactly
        // one.
        val webView = roots.flatMap { (it as? ViewGroup)?.descendants.orEmpty() }.filterIsInstance<WebView>().single()
        assertEquals("file:///android_asset/wired_camera_transfer_help.html", shadowOf(webView).lastLoadedUrl)
    }

    /** 小程序码 → 下载图片 below Android Q: the launcher asks for a destination first, and the code is written to the one picked. */
    @Test
    fun albumCodeIsSavedToThePickedDestinationBelowAndroidQ() {
        val albums = backend.store.rows("travel_albums")
        // Stores the stub JPEG on OSS as album 1's mini-program code and points the first album
        // row's mp_code_oss_url at it.
        val code = backend.oss.put("/oss/mp/album-1.jpg", File("stubs/camera/DCIM/DSC_0001.JPG").readBytes(), backend.baseUrl)
        albums[0] = JsonObject(albums[0] + ("mp_code_oss_url" to JsonPrimitive(code)))
        val model = TravelAlbumEntryViewModel(AppNavigator(), appState, repository, AppStoreDataSource, context, NetworkAutoRetouchApi(repository.networkApi))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { NavHost(rememberNavController(), "entry") { composable("entry") { TravelAlbumEntryRoute(it, model) } } }
        awaitMain { model.albumList.value.isNotEmpty() }
        model.openAlbumCode(model.albumList.value.first())
        awaitMain { model.albumCodeDialog.value?.qrImageUrl == code }
        val picked = Uri.parse("content://picked/album_qr.png")
        // Bytes written to the picked URI through the content resolver land in this stream.
        val written = java.io.ByteArrayOutputStream().also { shadowOf(context.contentResolver).registerOutputStream(picked, it) }
        // An SDK_INT of 28 sends the download down the path below Android Q; the finally block
        // sets it back to 35 even if a step fails.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try {
            compose.onNodeWithText("下载图片").performClick()
            // The launcher's pending request is taken from the shadow activity.
            val request = shadowOf(activity).lastIntentSenderRequest
            assertTrue(request != null)
            // Answers the request with RESULT_OK and the picked URI on the idle UI thread, as a
            // picker returning would.
            compose.runOnIdle { activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, Intent().setData(picked)) }
            awaitToast("已保存到相册")
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        // Something was written to the chosen destination.
        assertTrue(written.size() > 0)
    }

    /** Wired transfer route: two phone-album images imported in live mode are uploaded through the camera controller to the album; a text file picked with them is skipped. */
    @Test
    fun phoneAlbumImageIsImportedAndUploadedToTheAlbum() {
        val (controller, photoStore, coordinator) = otg()
        val model = WiredCameraTransferViewModel(
            AppNavigator(), appState, SavedStateHandle(mapOf("albumId" to 1, "transferMode" to "LIVE")), context, controller,
            photoStore, AppStoreDataSource, PhoneAlbumImageImporter(context), repository, coordinator,
        )
        show { WiredCameraTransferRoute(model) }
        // Reuses TravelAlbumTest's GalleryProvider, so the .jpg URIs read as images and notes.txt
        // as text.
        Robolectric.setupContentProvider(TravelAlbumTest.GalleryProvider::class.java, "gallery")
        model.importPhoneAlbumImages(listOf("IMG_2001.jpg", "IMG_2002.jpg", "notes.txt").map { Uri.parse("content://gallery/$it") })
        // Both on this page: an earlier test's transfer page in this JVM may show the same count. The small test window
        // shows one row, the newer import: either image, as their imports fall in one second or two.
        compose.waitUntil(20_000) { listOf("已上传 2", "IMG_200").all { compose.onAllNodesWithText(it, substring = true).fetchSemanticsNodes().isNotEmpty() } }
        // The seed's two materials plus the two imported images make four; the text file added
        // none.
        assertTrue(runBlocking { repository.travelAlbumMaterialList(1, 1, 20, isPurchased = null).first() }.data!!.list.size == 4)
    }
}
