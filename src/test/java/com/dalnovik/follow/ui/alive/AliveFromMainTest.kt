/*
 * Drives MainActivity's live-stream pages against a BackendStandIn server whose `alives` rows the
 * tests seed and read directly. Each test opens a page from home and taps by visible text or
 * content description. It then waits on either the UI or the backend rows. `settle` runs between
 * taps so the next tap lands after the reload scrim and the repeat-tap guard. Picture uploads go
 * through `pick`, which answers the system picker with a small PNG written by `photo`.
 */
package com.dalnovik.follow.ui.alive

import com.dalnovik.follow.StandInMainActivity
import com.dalnovik.follow.signInOn
import com.dalnovik.follow.await
import com.dalnovik.follow.awaitText
import com.dalnovik.follow.openFromHome
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.dalnovik.follow.App
import com.dalnovik.follow.MainActivity
import com.dalnovik.follow.component.loading.GlobalLoadingManager
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.utils.SystemMediaPickerFragment
import java.io.File
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** Live streams and their album uploads, from MainActivity on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class AliveFromMainTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Declared after `compose` because its constructor takes that rule; `backend` below is read
     * from it when the test instance is built.
     */
    @get:Rule val app = StandInMainActivity(compose)
    private val context = ApplicationProvider.getApplicationContext<App>()
    private val backend = app.backend

    @Before
    fun setUp() {
        signInOn(backend)
        // Saved before any page opens; the row seeded in streamsStartPauseAndEnd carries the same
        // scenic_id 7.
        AppStoreDataSource.saveCurrentScenicId("7")
    }

    /**
     * `single` throws unless exactly one row has this id. `JsonPrimitive.toString` prints numbers
     * bare and strings quoted, which is why the assertions compare against "2" and "\"直播中\"".
     */
    private fun status(id: Int) = backend.store.rows("alives").single { it["id"] == JsonPrimitive(id) }.let { it["status"].toString() to it["status_label"].toString() }

    /** Waits out the loading scrim of the reload and the buttons' repeat-tap guard. */
    private fun settle() {
        compose.await { !GlobalLoadingManager.isLoading.value }
        // The guard has no state this test can await, so it is waited out by time alone after the
        // scrim clears.
        Thread.sleep(600)
    }

    /** 开始 puts a waiting stream live, 暂停 pauses it, 结束 ends the other; an ended stream's 开始 does nothing. */
    @Test
    fun streamsStartPauseAndEnd() {
        // Adds a waiting stream 2 beside the seeded stream 1, so the list shows two 开始 and two 结束
        // buttons. The assertions below show that index 0 acts on stream 1 and index 1 on stream
        // 2.
        backend.store.rows("alives") += JsonObject(mapOf("id" to JsonPrimitive(2), "live_id" to JsonPrimitive(2), "scenic_id" to JsonPrimitive(7),
            "title" to JsonPrimitive("湖边日落直播"), "status" to JsonPrimitive(1), "status_label" to JsonPrimitive("待直播")))
        compose.openFromHome("alive/alive_manage")
        compose.awaitText("湖边日落直播")
        compose.onAllNodesWithText("开始")[0].performClick()
        compose.awaitText("直播中")
        assertEquals("2" to "\"直播中\"", status(1))
        settle()
        compose.onNodeWithText("暂停").performClick()
        compose.awaitText("暂停直播")
        assertEquals("3" to "\"暂停直播\"", status(1))
        settle()
        compose.onAllNodesWithText("结束")[1].performClick()
        // The ended stream is checked on the backend row, not on screen text.
        compose.await { status(2).first == "4" }
        settle()
        // The stream just ended is tapped again; after settling, its row must still read status 4
        // with label 已结束.
        compose.onAllNodesWithText("开始")[1].performClick()
        settle()
        assertEquals("4" to "\"已结束\"", status(2))
    }

    /** 上传素材: two pictures in a row go up and both show (the page answers again after the first). */
    @Test
    fun liveAlbumTakesOnePictureAfterAnother() {
        // The returned activity is kept because `pick` needs its fragment manager and its
        // Robolectric shadow.
        val activity = compose.openFromHome("alive/alive_album_add")
        compose.awaitText("点击上传图片")
        pick(activity, photo("first.png"))
        // One delete_file icon appears per picture that went up, so the count goes 1 and then 2.
        compose.await { compose.onAllNodesWithContentDescription("delete_file").fetchSemanticsNodes().size == 1 }
        settle()
        pick(activity, photo("second.png"))
        compose.await { compose.onAllNodesWithContentDescription("delete_file").fetchSemanticsNodes().size == 2 }
    }

    /** 添加: after a stream is added with a cover, the next 新增直播 sheet starts without that cover. */
    @Test
    fun theNextAddSheetStartsWithoutTheLastCover() {
        val activity = compose.openFromHome("alive/alive_manage")
        compose.awaitText("添加")
        compose.onNodeWithText("添加").performClick()
        compose.awaitText("点击上传图片")
        pick(activity, photo("cover.png"))
        // The placeholder text vanishes once the picked cover is shown in the sheet.
        compose.await { compose.onAllNodesWithText("点击上传图片").fetchSemanticsNodes().isEmpty() }
        // The row count is taken before 确认 so the wait below checks for exactly one new stream.
        val streams = backend.store.rows("alives").size
        settle()
        compose.onNodeWithText("确认").performClick()
        compose.await { backend.store.rows("alives").size == streams + 1 }
        settle()
        compose.onNodeWithText("添加").performClick()
        // Seeing the placeholder again means the reopened sheet holds no cover.
        compose.awaitText("点击上传图片")
    }

    /** Picks [file] in the system picker that the page's add area opens. */
    private fun pick(activity: MainActivity, file: File) {
        compose.onNodeWithContentDescription("Add").performClick()
        // The picker fragment is added after the tap, so it is awaited before being looked up by
        // tag.
        compose.await { activity.supportFragmentManager.findFragmentByTag("system_media_picker") != null }
        (activity.supportFragmentManager.findFragmentByTag("system_media_picker") as SystemMediaPickerFragment).openPicker()
        val shadow = shadowOf(activity)
        // `openPicker` must have run first; otherwise there is no started intent to answer. The
        // result hands the file's URI back as if the user had picked it.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * Writes a 4×3 ARGB PNG at quality 100 into the cache dir, replacing any file of the same
     * name.
     */
    private fun photo(name: String) =
        File(context.cacheDir, name).apply { outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
}
