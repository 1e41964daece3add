package com.dalnovik.follow.ui.album

import com.dalnovik.follow.StandInMainActivity
import com.dalnovik.follow.signInOn
import com.dalnovik.follow.await
import com.dalnovik.follow.awaitText
import com.dalnovik.follow.openFromHome
import com.dalnovik.follow.pages
import android.graphics.Bitmap
import android.net.Uri
import androidx.room.Room
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.dalnovik.follow.App
import com.dalnovik.follow.MainActivity
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.db.AppDatabase
import java.io.File
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** The photographer album list's search, the album's details and the transfer preview, from MainActivity on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AlbumDetailsTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val app = StandInMainActivity(compose)
    private val context = ApplicationProvider.getApplicationContext<App>()
    private val backend = app.backend

    @Before
    fun setUp() {
        signInOn(backend)
        AppStoreDataSource.saveCurrentScenicId("7")
        // Album 1 holds two images and a video.
        listOf("a.jpg" to 2, "b.jpg" to 2, "c.mp4" to 1).forEachIndexed { index, (name, type) ->
            backend.store.rows("album_files") += JsonObject(mapOf("id" to JsonPrimitive(index + 1), "folder_id" to JsonPrimitive(1), "scenic_id" to JsonPrimitive(7),
                "file_type" to JsonPrimitive(type), "file_name" to JsonPrimitive(name), "file_url" to JsonPrimitive("${backend.baseUrl}/$name")))
        }
    }

    /** Album 1's details opened on MainActivity. */
    private fun albumDetails() = compose.openFromHome("album/album_details?album_id=1").also { compose.awaitText("十二月样片") }

    /** The header names the album and its day; only the video tile has the play icon; 设为封面 on an image makes it the cover. */
    @Test
    fun detailsShowTheAlbumAndAPreviewedImageBecomesItsCover() {
        albumDetails()
        compose.awaitText("2026-12-02创建")
        compose.await { compose.onAllNodesWithContentDescription("play_video").fetchSemanticsNodes().size == 0 }
        app.tap("视频(1)")
        compose.await { compose.onAllNodesWithContentDescription("play_video").fetchSemanticsNodes().size == 1 }
        app.tap("图片(2)")
        app.open("album/album_preview?fileUrl=${backend.baseUrl}/b.jpg&fileType=2&id=2")
        compose.awaitText("设为封面")
        app.tap("设为封面")
        compose.await { backend.store.rows("albums").single()["cover"]?.let { (it as JsonObject)["id"] } == JsonPrimitive(2) }
        compose.awaitText("十二月样片")
    }

    /** The album list's search finds an album by part of its name. */
    @Test
    fun albumListSearchFindsAnAlbumByPartOfItsName() {
        backend.store.rows("albums") += JsonObject(mapOf("id" to JsonPrimitive(2), "scenic_id" to JsonPrimitive(7), "type" to JsonPrimitive(1), "name" to JsonPrimitive("春季客片")))
        compose.openFromHome("album/album_list")
        compose.awaitText("春季客片")
        compose.onNode(hasSetTextAction()).performTextInput("样片")
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.await { compose.onAllNodesWithText("春季客片").fetchSemanticsNodes().isEmpty() }
        compose.awaitText("十二月样片")
    }

    private fun photo(name: String) =
        File(context.cacheDir, name).apply { outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }

    /** The preview over the album: back drops its file and returns to the album; 确定上传 queues the next into the album and returns to it. */
    @Test
    fun transferPreviewQueuesIntoTheAlbumAndBackReturnsToIt() {
        // The upload database answers on the calling thread, so the page's coroutine resumes on the main thread as on a device.
        loadKoinModules(module { single { Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).setQueryExecutor(Runnable::run).setTransactionExecutor(Runnable::run).allowMainThreadQueries().build() } })
        val activity = albumDetails()
        app.open("preview?targetId=1&moduleType=album&isMultiSelect=false&uris=${Uri.fromFile(photo("dropped.png"))}")
        compose.awaitText("确定上传")
        activity.onBackPressedDispatcher.onBackPressed()
        compose.awaitText("十二月样片")
        assertEquals(pages().toString(), "album/album_details?album_id={album_id}", pages().last())
        Thread.sleep(600)
        app.open("preview?targetId=1&moduleType=album&isMultiSelect=false&uris=${Uri.fromFile(photo("queued.png"))}")
        compose.awaitText("确定上传")
        app.tap("确定上传")
        compose.awaitText("十二月样片")
        compose.await { backend.store.rows("album_files").any { it["file_name"].toString().contains("queued.png") } }
        assertEquals(1, backend.store.rows("album_files").count { it["file_name"].toString().endsWith(".png\"") })
        assertEquals(pages().toString(), "album/album_details?album_id={album_id}", pages().last())
    }
}
