package com.dalnovik.follow.ui.media

import android.provider.MediaStore
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.App
import com.dalnovik.follow.MainActivity
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.signInOn
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Saves to the phone's gallery (Robolectric's MediaStore) from MainActivity: the payee QR code and a scenic footage clip. */
@RunWith(RobolectricTestRunner::class)
class GallerySaveTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<App>()
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        val clip = backend.oss.put("/oss/scenic/clip-11.mp4", "clip".toByteArray(), backend.baseUrl)
        backend.store.rows("media_sessions") += Json.parseToJsonElement(
            """{"scenic_media_id": 1, "scenic_id": 7, "air_line_id": 11, "route_label": "航线11", "log_stime": "${LocalDate.now().minusDays(1)} 10:00:00", "material_count": 1,
            "materials": [{"id": 11, "scenic_media_id": 1, "clip_no": 1, "duration_seconds": 30, "size_bytes": 4, "oss_url": "$clip", "cover_url": "$clip.jpg",
            "file_type": 2, "selectable": true, "downloadable": true}]}""",
        ).jsonObject
        signInOn(backend)
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        System.clearProperty("app.baseUrl")
        backend.close()
    }

    private fun savedNames(uri: android.net.Uri) = shadowOf(context.contentResolver).insertStatements
        .filter { it.uri.toString().startsWith(uri.toString()) }.map { it.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) }

    @Test
    fun payeeQrCodeIsSavedToTheGallery() {
        awaitMain("home") { compose.onAllNodesWithText("收款").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("收款").performClick()
        awaitMain("save action") { compose.onAllNodesWithText("保存二维码").fetchSemanticsNodes().isNotEmpty() }
        Thread.sleep(600)
        compose.onNodeWithText("保存二维码").performClick()
        awaitMain("saved toast") { ShadowToast.getTextOfLatestToast() == "保存成功" }
        assertEquals(1, savedNames(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)).count { it.startsWith("payment_qr") })
    }

    @Test
    fun footageClipIsDownloadedToTheGallery() {
        awaitMain("home") { compose.onAllNodesWithText("首页").fetchSemanticsNodes().isNotEmpty() }
        // the scenic the footage was shot at, as picked on the home page
        AppStoreDataSource.saveUserId("1"); AppStoreDataSource.saveCurrentScenicId("7")
        runBlocking { GlobalContext.get().get<AppNavigator>().navigateTo("remote_scenic_materials") }
        awaitMain("clip") { compose.onAllNodesWithText("选择本组").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("选择本组").performClick()
        Thread.sleep(600)
        compose.onNodeWithTag("scenic.remote.download").performClick()
        awaitMain("saved clip") { compose.onAllNodesWithText("已保存相册").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(1, savedNames(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).size)
    }
}
