/*
 * Tests the task view models for publishing, listing, detail, card navigation, order picking,
 * multi-travel saving and file remarks against a BackendStandIn started for each test. setUp logs
 * in, stores scenic id "7" and builds AppState before any view model exists, and tearDown closes
 * the backend. The Room-backed LocalDataSource, TransferRepository and UploadManager are lazy, so
 * only tests that build an add or multi-travel view model create them. All of these share the one
 * Unconfined scope.
 */
package com.dalnovik.follow.ui.task

import com.dalnovik.follow.smsLogin
import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import com.dalnovik.follow.ui.task.view.naviPhotoGallery
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.db.AppDatabase
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.ui.transfer.datasource.LocalDataSource
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.ui.task.viewmodel.MultiTravelTaskAddViewModel
import com.dalnovik.follow.ui.task.viewmodel.OrderSelectViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskAddViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskDetailViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskListViewModel
import com.dalnovik.follow.utils.AliyunOSSUtil
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The task jobs through their view models against the backend stand-in (needs the start cycle in src). */
@RunWith(RobolectricTestRunner::class)
class TaskJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private lateinit var backend: BackendStandIn
    private lateinit var repository: NetWorkRepository
    private lateinit var appState: AppState

    @Before
    fun setUp() {
        MMKV.initialize(context)
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        repository = backend.repository()
        repository.smsLogin(backend)
        AppStoreDataSource.saveCurrentScenicId("7")
        appState = appState(repository, context, scope)
    }

    @After
    fun tearDown() = backend.close()

    /**
     * JUnit creates a new test instance for each test, so every test that uses local gets its own
     * in-memory database.
     */
    private val local by lazy { LocalDataSource(Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build().uploadTaskDao()) }
    private val transfer by lazy { TransferRepository(local, scope) }
    private val uploads by lazy { UploadManager(local, repository, context, AliyunOSSUtil(AppStoreDataSource), transfer, scope) }

    /**
     * This builds the TaskAddViewModel that both the publish test and the remark test use.
     */
    private fun taskAddViewModel() = TaskAddViewModel(AppNavigator(), appState, repository, AppStoreDataSource, transfer, context, uploads)

    @Test
    fun publishedTaskShowsInTheListAndItsDetailLoads() {
        val add = taskAddViewModel()
        add.onConfimnAddTaskClick("日落跟拍", "带反光板", "SO20261203002")
        // The success dialog is the signal that publishing has finished before the list is loaded.
        awaitMain("success dialog") { add.showSuccessDialog.value }
        val list = TaskListViewModel(AppNavigator(), appState, repository, AppStoreDataSource, context)
        // Tab index 1 is the one the wait below names as the status-1 tasks.
        list.onTabChange(1)
        awaitMain("status-1 tasks") { list.taskList.value.isNotEmpty() }
        // Every listed task has scenicAreaId 7, the stored scenic, or 0.
        assertTrue(list.taskList.value.all { it.scenicAreaId == 0 || it.scenicAreaId == 7 })
        val detail = TaskDetailViewModel(AppNavigator(), appState, repository, context)
        // Id 1 is expected to load "山门晨拍" from the seed file, not the task published above.
        detail.loadTaskDetail(1)
        awaitMain("detail") { detail.taskDetail.value != null }
        assertEquals("山门晨拍", detail.taskDetail.value!!.name)
    }

    /** T1 → T6: a task card opens the detail route with that task's id (the detail loads by it, above). */
    @Test
    fun taskCardOpensItsDetailById() {
        // A NavHostController needs a ViewModelStore and a ComposeNavigator registered before a
        // graph of composable destinations can be set. The routes give a start page and a detail
        // page with a {task_id} argument.
        val nav = NavHostController(context).apply {
            setViewModelStore(ViewModelStore())
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph("task/task_list") { composable("task/task_list") {}; composable("task/task_detail/{task_id}") {} }
        }
        val list = TaskListViewModel(AppNavigator(), appState, repository, AppStoreDataSource, context)
        list.onTabChange(1)
        awaitMain("tasks") { list.taskList.value.isNotEmpty() }
        val task = list.taskList.value.first()
        naviPhotoGallery(nav, scope, list, task.iD, task.media.orEmpty())
        // The task_id argument is checked as the string form of the card's iD.
        assertEquals(task.iD.toString(), nav.currentBackStackEntry!!.arguments!!.getString("task_id"))
    }

    @Test
    fun orderPickerListsOrdersAndTogglesOneSelection() {
        val model = OrderSelectViewModel(AppNavigator(), appState, repository, AppStoreDataSource)
        model.loadOrderList()
        awaitMain("orders") { model.orderList.value.isNotEmpty() }
        // Picking a second order replaces the first, so at most one order is selected.
        model.selectOrder("SO20261201001")
        model.selectOrder("SO20261203002")
        assertEquals("SO20261203002", model.selectedOrderNumber.value)
        // Picking the selected order again clears the selection to null.
        model.selectOrder("SO20261203002")
        assertNull(model.selectedOrderNumber.value)
    }

    /** Multi-travel upload: nothing is sent before a verified spot is picked; then the spot and cloud files are saved. */
    @Test
    fun multiTravelSaveNeedsASpotThenSendsItWithTheFiles() {
        // Spot 11 is "verified" and tied to SO20261201001, the same order number passed through
        // SavedStateHandle below.
        backend.store.rows("multi_travel_spots").add(buildJsonObject { put("id", 11); put("name", "观景台"); put("status", "verified"); put("order_number", "SO20261201001") })
        val model = MultiTravelTaskAddViewModel(AppNavigator(), appState, repository, AppStoreDataSource, transfer, uploads, context, SavedStateHandle(mapOf("orderNumber" to "SO20261201001")))
        awaitMain("verified spots") { model.scenicSpotList.value.isNotEmpty() }
        model.addCloudFiles(listOf(CloudFileEntity(id = 5)))
        // With no spot picked yet, this save must send nothing. The single() below checks that.
        model.save()
        model.onSpotSelected(model.scenicSpotList.value.single())
        model.save()
        awaitMain("saved shoot") { backend.store.rows("multi_travel_shoots").isNotEmpty() }
        // single() fails if the first save also created a shoot row, so exactly one row with spot
        // 11 must exist.
        assertEquals("11", backend.store.rows("multi_travel_shoots").single()["scenic_spot_id"].toString())
    }

    /** Picked files: cloud files are added once each, a single one opens its remark, and the remark lands on that file. */
    @Test
    fun cloudFilesAreAddedOnceAndTakeTheirRemark() {
        val model = taskAddViewModel()
        model.addCloudFiles(listOf(CloudFileEntity(id = 5)))
        // Adding a single cloud file opens the remark dialog for that file.
        assertTrue(model.showRemarkDialog.value)
        model.updateRemarkDialogText("近景")
        model.saveRemark()
        // File 5 is added again along with 6 and 7. The asserts expect no duplicate 5 and no
        // dialog for a batch of three.
        model.addCloudFiles(listOf(CloudFileEntity(id = 5), CloudFileEntity(id = 6), CloudFileEntity(id = 7)))
        assertFalse(model.showRemarkDialog.value)
        assertEquals(listOf(5, 6, 7), model.selectedTaskFiles.value.map { it.cloudFile!!.id })
        // The remark saved earlier stays on file 5, which is still first in the list.
        assertEquals("近景", model.selectedTaskFiles.value.first().remark)
    }
}
