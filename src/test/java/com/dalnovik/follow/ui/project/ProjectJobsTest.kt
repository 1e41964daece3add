package com.dalnovik.follow.ui.project

import com.dalnovik.follow.smsLogin
import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import androidx.room.Room
import com.dalnovik.follow.network.db.AppDatabase
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.ui.pmproject.viewmodel.PmManagerViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectAddViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectEditViewModel
import com.dalnovik.follow.ui.pmproject.viewmodel.SelectCarouselCallback
import com.dalnovik.follow.utils.PickedMedia
import androidx.lifecycle.SavedStateHandle
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import com.dalnovik.follow.ui.project.viewmodel.ProjectListViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectAddViewModel
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel
import com.dalnovik.follow.ui.transfer.datasource.LocalDataSource
import com.dalnovik.follow.utils.AliyunOSSUtil
import org.junit.Assert.assertEquals
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointFilterType
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointListViewModel
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonObject
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Projects, store-manager projects, punch points and samples through their view models against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProjectJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Assigned in setUp, so every test starts from a fresh seeded backend.
     */
    private lateinit var backend: BackendStandIn
    private lateinit var repository: NetWorkRepository
    private lateinit var appState: AppState

    @Before
    fun setUp() {
        MMKV.initialize(context)
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        repository = backend.repository()
        repository.smsLogin(backend)
        // Scenic 7 is the one the tests pick, and saved rows are expected to carry "7".
        AppStoreDataSource.saveUserId("1")
        AppStoreDataSource.saveCurrentScenicId("7")
        val scope = CoroutineScope(Dispatchers.Unconfined)
        appState = appState(repository, context, scope)
    }

    @After
    fun tearDown() = backend.close()

    /**
     * Lazy, so only tests that upload build it. It is first read inside a test, after setUp has
     * assigned the repository it needs.
     */
    private val uploads by lazy {
        // The in-memory database is lost with the test, so upload tasks never carry over.
        val local = LocalDataSource(Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build().uploadTaskDao())
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // UploadManager and TransferRepository share the same LocalDataSource and scope.
        UploadManager(local, repository, context, AliyunOSSUtil(AppStoreDataSource), TransferRepository(local, scope), scope)
    }

    /**
     * Writes 2048 bytes counting up and wrapping through toByte: index 200 becomes -56, index 256
     * becomes 0. Returns the file path. The size matches the 2048 passed with PickedMedia later.
     */
    private fun picture(name: String) = File(context.cacheDir, name).apply { writeBytes(ByteArray(2048) { it.toByte() }) }.path

    /** A store manager's project as its detail page reads it. */
    private fun detail(id: Int) = kotlinx.coroutines.runBlocking { repository.storeManagerProjectDetail(id).first().data!! }

    @Test
    fun projectListLoadsTheScenicProjects() {
        val model = ProjectListViewModel(AppNavigator(), appState, repository, AppStoreDataSource)
        // No load call is made, so the list is expected to fill from construction alone.
        awaitMain("projects") { model.projectList.value.map { it.name } == listOf("山门经典旅拍") }
    }

    @Test
    fun projectAddSavesTheDiscountAsPriceTheChosenSpotsAndStatus() {
        // Set before the view model is built, so scenicList holds exactly this scenic and single()
        // below succeeds.
        AppStoreDataSource.saveCurrentRoleScenicList(listOf(ScenicInfo(id = 7, name = "青岚山景区", status = 1, coverImg = null)))
        val add = ProjectAddViewModel(AppNavigator(), appState, repository, AppStoreDataSource)
        add.updateProjectName("日落跟拍")
        add.updateProjectDescription("山门日落")
        add.updateProjectPrice("200")
        add.updateDiscountPrice("160")
        // Choosing the scenic loads its spots asynchronously, so the spot is read only after the
        // wait.
        add.selectScenic(add.scenicList.value.single())
        awaitMain("spots") { add.spotList.value.isNotEmpty() }
        val spot = add.spotList.value.first().id
        add.toggleSpotSelection(spot)
        add.updateProjectStatus(false)
        // Counting first lets the wait detect exactly one new row rather than any row.
        val before = backend.store.rows("projects").size
        add.saveProject()
        awaitMain("saved project") { backend.store.rows("projects").size == before + 1 }
        val saved = backend.store.rows("projects").last()
        // price holds the discount 160 and ot_price the original 200, both with two decimals.
        // status "0" comes from updateProjectStatus(false). trim('"') strips JSON string quotes so
        // strings and numbers compare alike.
        assertEquals(listOf("日落跟拍", "160.00", "200.00", "7", "0"), listOf("name", "price", "ot_price", "scenic_id", "status").map { saved[it].toString().trim('"') })
        // The chosen spot ids are stored inside extra.scenic_spot_id as a JSON array.
        assertEquals("[$spot]", (saved["extra"] as JsonObject)["scenic_spot_id"].toString())
    }

    @Test
    fun punchPointListFiltersByAuditStatus() {
        val model = PunchPointListViewModel(AppNavigator(), appState, repository, AppStoreDataSource)
        model.refreshList()
        // The seed holds punch points 31 and 32, and only 31 passes the APPROVED filter.
        awaitMain("all punch points") { model.punchPointList.value.map { it.id } == listOf(31L, 32L) }
        model.selectFilter(PunchPointFilterType.APPROVED)
        awaitMain("approved punch points") { model.punchPointList.value.map { it.id } == listOf(31L) }
    }

    @Test
    fun pmProjectAddSavesAndTheManagerListShowsIt() {
        val add = PmProjectAddViewModel(AppNavigator(), appState, repository, AppStoreDataSource, uploads, context)
        add.updateProjectName("夜游灯光跟拍")
        add.updateProjectPrice("199")
        // Opening the dialog triggers the scenic load awaited below.
        add.showScenicSelectDialog()
        awaitMain("scenics") { add.scenicList.value.isNotEmpty() }
        add.toggleScenic(add.scenicList.value.first { it.id == 7 })
        add.processCoverImage(picture("cover.jpg"))
        // save runs only after the cover has an OSS url, so cover_project can be compared with
        // that url.
        awaitMain("cover upload") { add.coverImage.value?.ossUrl?.isNotEmpty() == true }
        add.save()
        awaitMain("saved project") { backend.store.rows("store_projects").isNotEmpty() }
        // single() expects this save to be the only store_projects row.
        val saved = backend.store.rows("store_projects").single()
        assertEquals(add.coverImage.value!!.ossUrl, saved["cover_project"].toString().trim('"'))
        // Reads the project back through the repository: scenic 7, price formatted as 199.00,
        // extra scenic ids [7], and the type and status names the detail reports.
        assertEquals(listOf("7", "199.00", "[7]", "多景区旅拍", "上架中"), detail(saved["id"].toString().toInt()).let { listOf("${it.scenicId}", it.price, "${it.extra!!.scenicIds}", it.typeName, it.statusName) })

        // A separate manager view model; its constructor takes the repository first, unlike the
        // others.
        val list = PmManagerViewModel(repository, AppStoreDataSource, AppNavigator(), appState)
        list.loadProjects()
        awaitMain("manager list") { list.projectList.value.map { it.name } == listOf("夜游灯光跟拍") }
    }

    @Test
    fun pmProjectEditLoadsTheProjectAndSavesAPickedCarouselFile() {
        backend.store.rows("store_projects") += Json.parseToJsonElement(
            """{"id": 5, "type": 19, "name": "晨光跟拍", "price": "99.00", "cover_project": "https://oss/c.jpg", "extra": {"scenic": [7]}}"""
        ).jsonObject
        // The project id travels as the string "5" in SavedStateHandle, as a navigation argument
        // would.
        val edit = PmProjectEditViewModel(AppNavigator(), appState, SavedStateHandle(mapOf("projectId" to "5")), repository, AppStoreDataSource, uploads, context)
        awaitMain("the project") { edit.selectedScenics.value.map { it.id } == listOf(7) }
        edit.updateProjectName("晨光全天跟拍")
        // Calls the picker callback directly with the generated file, as if the user had picked
        // it.
        SelectCarouselCallback(edit).onResult(arrayListOf(PickedMedia(picture("slide.jpg"), "slide.jpg", "image/jpeg", 2048)))
        awaitMain("carousel upload") { edit.carouselMedia.value.singleOrNull()?.ossUrl?.isNotEmpty() == true }
        edit.save()
        // JSON string primitives print with quotes, hence the quoted expected name.
        awaitMain("saved project") { backend.store.rows("store_projects").single()["name"].toString() == "\"晨光全天跟拍\"" }
        val saved = backend.store.rows("store_projects").single()
        // The untouched cover keeps its original URL, while the carousel is saved as a JSON array
        // holding the one uploaded URL.
        assertEquals(listOf("https://oss/c.jpg", "[\"${edit.carouselMedia.value.single().ossUrl}\"]"), listOf(saved["cover_project"].toString().trim('"'), saved["cover_carousel"].toString()))
        assertEquals("晨光全天跟拍 7", detail(5).let { "${it.name} ${it.scenicId}" })
    }

    @Test
    fun uploadSampleSubmitsTheUploadedMaterialsAsASample() {
        val model = UploadSampleViewModel(AppNavigator(), appState, repository, AppStoreDataSource, uploads, context)
        model.updateAlbumName("山门日出")
        // Material and cover uploads start at once; both are awaited together before uploadSample.
        model.addMaterials(listOf(picture("a.jpg")))
        model.setCoverImage(picture("cover.jpg"))
        awaitMain("scenics") { model.scenicList.value.isNotEmpty() }
        model.selectScenic(model.scenicList.value.first { it.id == 7 })
        // Selecting the scenic loads both its spots and its projects, which the next two
        // selections need.
        awaitMain("spots and projects") { model.scenicSpotList.value.isNotEmpty() && model.projectList.value.isNotEmpty() }
        model.selectScenicSpot(model.scenicSpotList.value.first { it.id == 31L })
        model.selectProject(model.projectList.value.first())
        awaitMain("uploads") { model.coverImage.value?.ossUrl?.isNotEmpty() == true && model.materials.value.all { it.ossUrl.isNotEmpty() } }
        val before = backend.store.rows("materials").size
        model.uploadSample()
        awaitMain("sample") { backend.store.rows("materials").size == before + 1 }
        val sample = backend.store.rows("materials").last()
        // The sample row is expected to carry the album name, type "2", spot 31, and project id 1
        // of the first listed project.
        assertEquals(listOf("山门日出", "2", "31", "1"), listOf("name", "type", "scenic_spot_id", "project_id").map { sample[it].toString().trim('"') })
    }
}
