package com.dalnovik.follow.ui.media

import android.provider.MediaStore
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.dalnovik.follow.App
import com.dalnovik.follow.MainActivity
import com.dalnovik.follow.StandInMainActivity
import com.dalnovik.follow.awaitToast
import com.dalnovik.follow.signInOn
import com.dalnovik.follow.datastore.AppStoreDataSource
import java.time.LocalDate
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Saves to the phone's gallery (Robolectric's MediaStore) from MainActivity: the payee QR code and a scenic footage clip. */
@RunWith(RobolectricTestRunner::class)
class GallerySaveTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val app = StandInMainActivity(compose)
    private val context = ApplicationProvider.getApplicationContext<App>()
    private val backend = app.backend

    @Before
    fun setUp() {
        val clip = backend.oss.put("/oss/scenic/clip-11.mp4", "clip".toByteArray(), backend.baseUrl)
        backend.store.rows("media_sessions") += Json.parseToJsonElement(
            """{"scenic_media_id": 1, "scenic_id": 7, "air_line_id": 11, "route_label": "航线11", "log_stime": "${LocalDate.now().minusDays(1)} 10:00:00", "material_count": 1,
            "materials": [{"id": 11, "scenic_media_id": 1, "clip_no": 1, "duration_seconds": 30, "size_bytes": 4, "oss_url": "$clip", "cover_url": "$clip.jpg",
            "file_type": 2, "selectable": true, "downloadable": true}]}""",
        ).jsonObject
        // Sign-in comes before the activity is built, so MainActivity starts logged in.
        signInOn(backend)
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /**
     * Keeps the recorded inserts whose URI starts with the collection's URI and returns their
     * display names.
     */
    private fun savedNames(uri: android.net.Uri) = shadowOf(context.contentResolver).insertStatements
        .filter { it.uri.toString().startsWith(uri.toString()) }.map { it.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) }

    @Test
    fun payeeQrCodeIsSavedToTheGallery() {
        app.awaitText("收款")
        compose.onNodeWithText("收款").performClick()
        app.tap("保存二维码")
        awaitToast("保存成功")
        // Exactly one image insert must carry a name starting with "payment_qr".
        assertEquals(1, savedNames(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)).count { it.startsWith("payment_qr") })
    }

    @Test
    fun footageClipIsDownloadedToTheGallery() {
        app.awaitText("首页")
        // the scenic the footage was shot at, as picked on the home page
        AppStoreDataSource.saveUserId("1"); AppStoreDataSource.saveCurrentScenicId("7")
        // The scenic id is saved before the route is opened, so the materials page loads the
        // session seeded for scenic 7.
        app.open("remote_scenic_materials")
        app.awaitText("选择本组")
        compose.onNodeWithText("选择本组").performClick()
        Thread.sleep(600)
        // The download button is found by its test tag rather than by text.
        compose.onNodeWithTag("scenic.remote.download").performClick()
        app.awaitText("已保存相册")
        // Exactly one insert lands in the external video collection.
        assertEquals(1, savedNames(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).size)
    }
}
