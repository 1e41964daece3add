/*
 * Checks the scenic promotion board. Two tests add rows to the backend held by the
 * StandInMainActivity rule, start the app, open the board by name and read what the compose tree
 * shows. The third builds ScenicPromotionViewModel over its own BackendStandIn and reads the spot
 * and queue it loaded.
 */
package com.dalnovik.follow.ui.scenicpromotion

import com.dalnovik.follow.smsLogin
import com.dalnovik.follow.StandInMainActivity
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Rule
import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionPageState
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionViewModel
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketBridge
import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketClient
import com.dalnovik.follow.voice.tts.AliyunNlsTtsManager
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScenicPromotionBoardTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val app = StandInMainActivity(compose)

    /** Adds 观景台 (spot 32) to scenic 7's promotion pages, switched on or off, beside the seed's 山门牌坊 (31). */
    private fun addLookout(enabled: Int) {
        // enabled goes into is_enabled, 1 for on and 0 for off.
        app.backend.store.rows("promo_pages") += Json.parseToJsonElement("""{"id": 2, "scenic_id": 7, "scenic_spot_id": 32, "name": "观景台", "promo_page_id": 2, "is_enabled": $enabled, "sort_order": 2}""").jsonObject
    }

    /**
     * Exact text match; reads nodes without asserting, so it works inside a wait condition.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Logs in, waits for the account's scenic (the board loads only with one) and opens the board. */
    private fun openBoard() {
        app.start()
        awaitMain("the account's scenic") { AppStoreDataSource.currentScenicId == "7" }
        app.open("scenic_promotion")
    }

    /** The spot tabs: a tapped tab shows its own spot's video in place of the first spot's. */
    @Test
    fun aTappedSpotTabShowsThatSpotsVideo() {
        addLookout(1)
        // One video per spot, 31 and 32, with point_id equal to the spot id and duration_text
        // "00:31" or "00:32", so the duration on screen tells which spot's video is shown.
        for (spot in 31..32) app.backend.store.rows("promo_materials") += Json.parseToJsonElement("""{"id": $spot, "point_id": $spot, "media_type": 2, "duration_text": "00:$spot", "sort_order": 1}""").jsonObject
        openBoard()
        awaitMain("山门牌坊's video") { shown("00:31") }
        app.tap("观景台")
        // Both halves must hold: the tapped spot's video is shown and the first spot's is gone.
        awaitMain("观景台's video") { shown("00:32") && !shown("00:31") }
    }

    /** Enabled spots only: 观景台 switched on and 山门牌坊 off in the settings, the board shows 观景台 alone. */
    @Test
    fun theBoardShowsOnlyTheEnabledSpots() {
        addLookout(0)
        openBoard()
        // Before the settings change the seed's 山门牌坊 is on and 观景台, added with 0, is off.
        awaitMain("the enabled spot alone") { shown("山门牌坊") && !shown("观景台") }
        app.open("scenic_promotion_settings")
        app.awaitText("保存设置")
        // Clicks the first two toggleable nodes, inverting both switches, so 山门牌坊 turns off and
        // 观景台 on.
        compose.onAllNodes(isToggleable()).apply { get(0).performClick(); get(1).performClick() }
        app.tap("保存设置")
        awaitMain("the board with 观景台 alone") { shown("观景台") && !shown("山门牌坊") }
    }

    /** The promotion board (R1) loads the scenic's spots and the selected spot's live queue. */
    @Test
    fun boardShowsTheSpotAndItsQueue() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        MMKV.initialize(context)
        val backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        // Unconfined runs launched coroutines on the calling thread until they first suspend.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val repository = backend.repository()
        try {
            repository.smsLogin(backend)
            // The scenic id is stored before AppState and the view model are built.
            AppStoreDataSource.saveCurrentScenicId("7")
            val appState = appState(repository, context, scope)
            // One bridge is handed to both the view model and the socket client.
            val bridge = ScenicQueueSocketBridge()
            val viewModel = ScenicPromotionViewModel(
                AppNavigator(), appState, repository, AppStoreDataSource, bridge, ScenicQueueSocketClient(bridge, Gson()),
                AliyunNlsTtsManager(context, repository, AppStoreDataSource, scope),
            )
            viewModel.load()
            awaitMain("the queue") { viewModel.queue != null }
            assertEquals(ScenicPromotionPageState.Normal, viewModel.pageState.value)
            assertEquals("山门牌坊", viewModel.selectedSpot?.name)
            assertEquals(2, viewModel.queue?.waitingPeople)
            assertEquals("A001", viewModel.queue?.nextNumber)
        } finally {
            scope.cancel()
            backend.close()
        }
    }
}
