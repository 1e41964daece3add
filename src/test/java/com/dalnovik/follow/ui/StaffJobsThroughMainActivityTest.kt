package com.dalnovik.follow.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.amap.api.services.core.ServiceSettings
import com.dalnovik.follow.App
import com.dalnovik.follow.MainActivity
import com.dalnovik.follow.StandInMainActivity
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.awaitToast
import com.dalnovik.follow.openFromHome
import com.dalnovik.follow.pages
import com.dalnovik.follow.signInOn
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.model.request.UploadMaterialRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.utils.SystemMediaPickerFragment
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Sample, punch point, task, scenic selection and promotion jobs as a user runs them from MainActivity on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StaffJobsThroughMainActivityTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val app = StandInMainActivity(compose)
    private val context = ApplicationProvider.getApplicationContext<App>()
    private val backend = app.backend
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        signInOn(backend)
        AppStoreDataSource.saveCurrentScenicId("7")
        AppStoreDataSource.saveCurrentScenicName("青岚山景区")
    }

    private fun row(json: String) = Json.parseToJsonElement(json.replace("BASE", backend.baseUrl)).jsonObject

    private fun stored(collection: String, id: Int): JsonObject = backend.store.rows(collection).single { it["id"].toString() == "$id" }

    /** Starts the app on the main tab and opens [route] as its buttons do. */
    private fun open(route: String) {
        activity = compose.openFromHome(route)
    }

    private fun shown(text: String, substring: Boolean = false) = compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()


    /** Samples: a listing switch and a card act on their own sample; a new upload names its project and spot; a sample under review can't be listed. */
    @Test
    fun samplesAreListedAndOpenedByTheirOwnId() {
        backend.store.rows("materials") += row("""{"id": 21, "type": 2, "name": "湖畔样片", "status": 1, "listing_status": 0, "project_name": "湖畔旅拍", "scenic_spot_name": "湖心亭", "media_list": [], "material_tag": []}""")
        runBlocking { GlobalContext.get().get<NetWorkRepository>().uploadMaterial(UploadMaterialRequest("新传样片", "2", "1", emptyList(), "", "0", 31, materialTag = "", projectId = 1)).first() }
        open("sample/sample_list")
        app.awaitText("山门样片")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("新传样片"))
        compose.onNode(hasText("新传样片") and hasText("项目: 山门经典旅拍") and hasText("打卡地: 山门牌坊")).assertExists()
        compose.onNode(isToggleable() and hasAnyAncestor(hasText("湖畔样片"))).performClick()
        awaitMain("the listing") { stored("materials", 21)["listing_status"].toString() == "1" }
        compose.onNode(isToggleable() and hasAnyAncestor(hasText("新传样片"))).performClick()
        awaitToast("审核通过才可以操作上下架")
        assertEquals(null, stored("materials", 22)["listing_status"])
        app.tap("湖畔样片")
        app.awaitText("湖畔旅拍")
        assertEquals("sample/sample_detail?sample_id={sample_id}", pages().last())
    }

    /** My materials: the review filter 已拒绝 lists the rejected material (row status 2), not the pending one (0). */
    @Test
    fun materialFilterListsTheReviewStatePicked() {
        for ((id, name, status) in listOf(Triple(23, "待审晚霞", 0), Triple(24, "被拒晚霞", 2))) {
            backend.store.rows("materials") += row("""{"id": $id, "type": 1, "name": "$name", "status": $status}""")
        }
        open("material/material_list")
        app.awaitText("待审晚霞")
        app.tap("全部素材")
        app.tap("已拒绝")
        awaitMain("the filtered list") { !shown("山门晨光") }
        app.awaitText("被拒晚霞")
        assertEquals(false, shown("待审晚霞"))
    }

    /** Edit punch point: without images it is refused; a newly picked image is uploaded and saved in place of the old one. */
    @Test
    fun editedPunchPointIsSavedWithItsNewImage() {
        backend.store.rows("scenic_spots") += row("""{"id": 41, "scenic_id": 7, "name": "湖心亭", "status": 1, "region": {"lat": 30.25, "lot": 120.15, "address": "湖心路"}, "guide_imgs": ["BASE/oss/lake.png"]}""")
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        open("punch_point/punch_point_detail?id=41")
        app.awaitText("编辑打卡点")
        app.tap("编辑打卡点")
        app.awaitText("提交审核")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("添加图片"))
        app.tap("×")
        app.tap("提交审核")
        awaitToast("请上传至少一张图片")
        app.tap("添加图片")
        val photo = File(context.cacheDir, "pavilion.png").apply { outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        awaitMain("the picker") { activity.supportFragmentManager.findFragmentByTag("system_media_picker") != null }
        (activity.supportFragmentManager.findFragmentByTag("system_media_picker") as SystemMediaPickerFragment).openPicker()
        shadowOf(activity).let { it.receiveResult(it.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo))) }
        // Submits until the upload has finished and the spot is saved (the page then leaves, so a late tap may find no button).
        awaitMain("the saved spot") {
            ("lake.png" !in stored("scenic_spots", 41)["guide_imgs"].toString()).also { saved -> if (!saved && shown("提交审核")) runCatching { app.tap("提交审核") } }
        }
        assertTrue(stored("scenic_spots", 41)["guide_imgs"].toString().contains(backend.baseUrl))
    }

    /** Multi-travel task upload: saving needs a spot; the menu names the order's verified spots and the field shows the one chosen. */
    @Test
    fun multiTravelTaskSpotIsChosenByName() {
        backend.store.rows("multi_travel_spots") += row("""{"id": 51, "order_number": "MT20261215", "name": "湖心亭", "status": "verified"}""")
        backend.store.rows("multi_travel_spots") += row("""{"id": 52, "order_number": "MT20261215", "name": "望湖台", "status": "verified"}""")
        open("task/task_multi_travel_add?orderNumber=MT20261215")
        app.awaitText("请选择打卡点")
        app.tap("保存")
        awaitToast("请先选择打卡点")
        app.tap("请选择打卡点")
        app.awaitText("湖心亭")
        app.tap("望湖台")
        awaitMain("the chosen spot") { !shown("请选择打卡点") && !shown("湖心亭") && shown("望湖台") }
    }

    /** Scenic selection: the banner's buttons have words, and its review button opens the settlement review page. */
    @Test
    fun scenicBannerOpensTheSettlementReview() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.2741; longitude = 120.1551; time = System.currentTimeMillis() }
        )
        // As after the consent to the POI search the page runs on a located phone.
        ServiceSettings.updatePrivacyShow(context, true, true)
        ServiceSettings.updatePrivacyAgree(context, true)
        open("scenicselection")
        app.awaitText("立即申请")
        app.tap("入驻审核")
        awaitMain("the review page") { pages().last() == "scenic_settlement_review" }
    }

    /** Promotion: the board and the spot page show the spot's two images, a tapped one opens its preview, the settings count them and save the spot choice. */
    @Test
    fun promotionMaterialsShowOpenAndTheSpotChoiceSaves() {
        for (i in 1..2) backend.store.rows("promo_materials") += row("""{"id": $i, "point_id": 31, "media_type": 1, "media_url": "BASE/oss/p$i.png", "title": "图$i", "sort_order": $i}""")
        open("scenic_promotion")
        app.awaitText("照片")
        app.tap("照片")
        awaitMain("the photos") { compose.onAllNodesWithContentDescription("图2").fetchSemanticsNodes().isNotEmpty() }
        app.open("scenic_promotion_settings")
        app.awaitText("图片 2  ·  视频 0")
        app.tap("山门牌坊")
        app.awaitText("图2")
        app.tap("图1")
        app.awaitText("素材预览")
        activity.onBackPressedDispatcher.onBackPressed()
        app.awaitText("上传图片")
        activity.onBackPressedDispatcher.onBackPressed()
        app.awaitText("保存设置")
        compose.onNode(isToggleable()).performClick()
        app.tap("保存设置")
        awaitMain("the saved choice") { stored("promo_pages", 1)["is_enabled"].toString() == "0" }
    }

    /** Tasks: a search no task matches lists none; part of an order user's phone finds the task, whose detail shows its order. */
    @Test
    fun taskFoundByPhoneShowsItsOrder() {
        backend.store.rows("orders") += row("""{"id": 11, "order_number": "SO20261215011", "project_name": "湖心旅拍", "pay_time": "2026-12-15 09:00:00", "user_id": 601, "user_phone": "13955550011"}""")
        backend.store.rows("tasks") += row("""{"id": 11, "name": "湖心晨拍", "task_status": 1, "task_status_label": "进行中", "scenic_id": 7, "order_number": "SO20261215011", "order_user_phone": "13955550011"}""")
        backend.store.rows("tasks") += row("""{"id": 12, "name": "望湖夜拍", "task_status": 1, "task_status_label": "进行中", "scenic_id": 7, "order_number": "", "order_user_phone": "13766660022"}""")
        open("task/task_list")
        app.awaitText("望湖夜拍")
        val search = compose.onNode(hasSetTextAction())
        search.performTextInput("无此任务")
        search.performImeAction()
        awaitMain("no task") { !shown("湖心晨拍") && !shown("望湖夜拍") && !shown("山门晨拍") }
        search.performTextClearance()
        search.performTextInput("5555")
        search.performImeAction()
        awaitMain("the task found by phone") { shown("湖心晨拍") && !shown("望湖夜拍") }
        app.tap("湖心晨拍")
        app.awaitText("湖心旅拍")
        app.awaitText("SO20261215011")
    }

    /** Tasks: the order user's phone on a task card opens the dialer with that number. */
    @Test
    fun taskCardPhoneOpensTheDialer() {
        backend.store.rows("tasks") += row("""{"id": 13, "name": "湖畔午拍", "task_status": 1, "task_status_label": "进行中", "scenic_id": 7, "order_number": "", "order_user_id": "602", "order_user_nickname": "小林", "order_user_phone": "13955550013"}""")
        open("task/task_list")
        app.tap("13955550013")
        val dial = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial?.action)
        assertEquals("tel:13955550013", dial?.data.toString())
    }
}
