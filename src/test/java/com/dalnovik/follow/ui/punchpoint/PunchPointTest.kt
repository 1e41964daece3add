/*
 * Adds and edits scenic punch points through AddPunchPointViewModel and EditPunchPointViewModel
 * against a BackendStandIn loaded from the seed file, then reads the rows it stored in
 * scenic_spots. setUp builds one set of objects per test: MMKV, the backend, a repository logged
 * in by SMS, current scenic "7", an AppState and an UploadManager on an in-memory Room database,
 * all sharing one coroutine scope. Each view-model test ends by waiting for a navigation event,
 * the sign that the submit finished.
 */
package com.dalnovik.follow.ui.punchpoint

import com.dalnovik.follow.smsLogin
import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.amap.api.maps.model.LatLng
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.navigation.NavigationEvent
import com.dalnovik.follow.network.db.AppDatabase
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.ui.deregistration.DeregistrationBusinessGate
import com.dalnovik.follow.ui.punchpoint.view.EditPunchPointScreen
import com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel
import com.dalnovik.follow.ui.transfer.datasource.LocalDataSource
import com.dalnovik.follow.utils.AliyunOSSUtil
import com.dalnovik.follow.utils.SystemMediaPickerFragment
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Punch points added (P3) and edited (P4) through their view models on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PunchPointTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * SupervisorJob keeps one failing child from cancelling the rest; appState, UploadManager and
     * TransferRepository all run here, and tearDown cancels it before the database and backend
     * close.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * In memory, so each test starts with an empty upload-task table; it is built when setUp first
     * asks for its DAO.
     */
    private val db by lazy { Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build() }
    /**
     * The view models send to this navigator, and the tests read its channel and events to see the
     * page go back.
     */
    private val navigator = AppNavigator()
    private lateinit var backend: BackendStandIn
    private lateinit var repository: NetWorkRepository
    private lateinit var appState: AppState
    private lateinit var uploadManager: UploadManager

    @get:Rule val compose = createEmptyComposeRule()

    @Before
    fun setUp() = runBlocking {
        MMKV.initialize(context)
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        repository = backend.repository()
        // Logs in by SMS on the backend, then stores scenic "7" as the current one before AppState
        // is built.
        repository.smsLogin(backend); AppStoreDataSource.saveCurrentScenicId("7")
        val gate = DeregistrationBusinessGate()
        appState = appState(repository, context, scope, gate)
        val local = LocalDataSource(db.uploadTaskDao())
        // UploadManager and the TransferRepository share one LocalDataSource and the test scope.
        uploadManager = UploadManager(local, repository, context, AliyunOSSUtil(AppStoreDataSource), TransferRepository(local, scope), scope)
    }

    @After
    fun tearDown() {
        scope.cancel()
        db.close()
        backend.close()
    }

    /**
     * A name value's toString keeps its JSON quotes, hence the quoted comparison; single throws on
     * no match or several, so a duplicate row fails the test.
     */
    private fun spot(name: String) = backend.store.rows("scenic_spots").single { it["name"].toString() == "\"$name\"" }

    /** A picked image goes to OSS, then the spot with its map point is submitted and the page goes back asking for a refresh. */
    @Test
    fun spotIsAddedWithAnImage() = runBlocking {
        val model = AddPunchPointViewModel(navigator, appState, repository, context, AppStoreDataSource, uploadManager)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val photo = File(context.cacheDir, "falls.png").apply { outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        model.selectImages(activity)
        (activity.supportFragmentManager.findFragmentByTag("system_media_picker") as SystemMediaPickerFragment).openPicker()
        val shadow = shadowOf(activity)
        // The intent just started is answered with RESULT_OK and the photo's file Uri, as a media
        // picker answers.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // singleOrNull yields null for zero or several images, so this waits for exactly one image
        // marked uploaded.
        awaitMain { model.images.value.singleOrNull()?.isUploaded == true }
        model.updateName("瀑布观景点")
        model.onMapClick(LatLng(30.25, 120.15), "龙井路1号")
        model.submitForReview()
        awaitMain { !navigator.navigationEventChannel.isEmpty }
        // The first event must be a NavigateBack whose result maps punch_point_refresh to true;
        // another event type fails the cast.
        assertEquals(true, (navigator.navigationEvents.first() as NavigationEvent.NavigateBack).result!!["punch_point_refresh"])
        val added = spot("瀑布观景点")
        // The stored image list holds a URL on the backend, showing the picture went through the
        // upload.
        assertTrue(added["guide_imgs"].toString().contains(backend.baseUrl))
        assertTrue(added["region"].toString().contains("30.25"))
    }

    /** The detail's data fills the edit form; the renamed spot is saved under its id. */
    @Test
    fun spotIsEdited() = runBlocking {
        val model = EditPunchPointViewModel(navigator, appState, repository, context, AppStoreDataSource, uploadManager)
        // Loads spot 31 as its detail holds it: name, "lat,lng" coordinates, address, a null and
        // one image already on the backend.
        model.initializeData(31, "山门牌坊", "30.2,120.1", "山门路", null, listOf("${backend.baseUrl}/oss/gate.png"))
        model.updateName("山门牌坊·东")
        model.submitForReview()
        awaitMain { !navigator.navigationEventChannel.isEmpty }
        // The row found under the new name keeps id 31, so the existing spot was changed.
        assertEquals(31, spot("山门牌坊·东")["id"].toString().toInt())
    }

    /** Locating on the edit page moves the spot to the fix, and that point is saved. */
    @Test
    fun spotIsSavedAtTheLocatedPoint() = runBlocking {
        // Permission and a GPS fix at 30.27, 120.16 are set on the application before the view
        // model exists.
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.27; longitude = 120.16; time = System.currentTimeMillis() }
        )
        val model = EditPunchPointViewModel(navigator, appState, repository, context, AppStoreDataSource, uploadManager)
        model.initializeData(31, "山门牌坊", "30.2,120.1", "山门路", null, listOf("${backend.baseUrl}/oss/gate.png"))
        model.locateToCurrent()
        // Coordinates read "lat,lng", so locating must replace "30.2,120.1" with exactly
        // "30.27,120.16".
        awaitMain("the located point") { model.coordinates.value == "30.27,120.16" }
        model.submitForReview()
        awaitMain { !navigator.navigationEventChannel.isEmpty }
        assertTrue(spot("山门牌坊")["region"].toString().contains("30.27"))
    }

    /** On the edit page the button beside the coordinate field asks for the coordinate, not only for the camera. */
    @Test
    fun coordinateButtonOnTheEditPageFetchesTheCoordinate() {
        var tapped = ""
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            EditPunchPointScreen(onCoordinatesClick = { tapped = "coordinate" }, onLocate = { tapped = "camera" })
        }
        // The OnClick semantics action is invoked directly on the node described as 定位, and
        // waitForIdle lets the click settle before the check.
        compose.onNodeWithContentDescription("定位").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
        assertEquals("coordinate", tapped)
    }
}
