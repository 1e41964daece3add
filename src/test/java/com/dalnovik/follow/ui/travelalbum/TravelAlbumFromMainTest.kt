package com.dalnovik.follow.ui.travelalbum

import com.dalnovik.follow.startLoggedIn
import com.dalnovik.follow.stop
import com.dalnovik.follow.await
import com.dalnovik.follow.awaitText
import com.dalnovik.follow.openFromHome
import com.dalnovik.follow.pages
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import backend.BackendStandIn
import com.dalnovik.follow.MainActivity
import com.dalnovik.follow.datastore.AppStoreDataSource
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The travel album's list and wired transfer pages, from MainActivity on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class TravelAlbumFromMainTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = startLoggedIn()
        AppStoreDataSource.saveAccountType("store_user"); AppStoreDataSource.saveUserId("1")
        // A second album besides the seed's 山门合影.
        backend.store.rows("travel_albums") += JsonObject(mapOf("id" to JsonPrimitive(2), "name" to JsonPrimitive("湖边合影"), "type" to JsonPrimitive(1), "status" to JsonPrimitive(1)))
    }

    @After
    fun tearDown() = backend.stop()

    /** The album list on MainActivity, showing the seed's album and 湖边合影. */
    private fun openAlbumList() {
        compose.openFromHome("task/task_new_entry")
        // The scenic area the templates belong to, as if chosen on the home page.
        AppStoreDataSource.saveCurrentScenicId("7")
        compose.awaitText("湖边合影")
    }

    /** 拍摄上传 on the last album card (湖边合影), then [mode] in 选择传输模式. */
    private fun openWiredTransfer(mode: String) {
        compose.onAllNodesWithText("拍摄上传").onLast().performScrollTo().performClick()
        compose.awaitText("选择传输模式")
        compose.onNodeWithTag("transfer_mode_$mode").performClick()
        compose.await { pages().lastOrNull()?.startsWith("task/wired_transfer") == true }
    }

    /** The card's 拍摄上传 opens 选择传输模式; 取消 leaves the list; a mode opens wired transfer for that album. */
    @Test
    fun albumCardButtonOpensTheTransferModesThenWiredTransfer() {
        openAlbumList()
        compose.onAllNodesWithText("拍摄上传").onLast().performScrollTo().performClick()
        compose.awaitText("选择传输模式")
        compose.onNodeWithText("取消").performClick()
        compose.await { compose.onAllNodesWithText("选择传输模式").fetchSemanticsNodes().isEmpty() }
        Thread.sleep(600)
        openWiredTransfer("LIVE")
        compose.awaitText("湖边合影")
    }

    /** 设置 on wired transfer: a chosen template is saved for the album and the page shows AI retouch on. */
    @Test
    fun retouchSettingSavesTheChosenTemplate() {
        openAlbumList()
        openWiredTransfer("LIVE")
        compose.awaitText("AI 修图未开启")
        compose.onNodeWithText("设置").performClick()
        compose.await { compose.onAllNodesWithText("确定").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("auto_retouch_mode_ai").performClick()
        compose.await { compose.onAllNodesWithContentDescription("清新日系").fetchSemanticsNodes().isNotEmpty() }
        // The card's own tap (its centre lies on its 预览 button).
        compose.onNodeWithContentDescription("清新日系").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithTag("auto_retouch_confirm").performClick()
        compose.awaitText("AI 修图已开启")
        val album = backend.store.rows("travel_albums").single { it["id"] == JsonPrimitive(2) }
        assertEquals("1", (album["auto_retouch_config"] as JsonObject)["refined_template_id"].toString())
    }
}
