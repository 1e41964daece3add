package com.dalnovik.follow

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import backend.BackendStandIn
import com.dalnovik.follow.component.loading.GlobalLoadingManager
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.utils.MMKVUtils
import java.io.File
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The backend stand-in on the example seed with the app pointed at it, a returning user (consent given, no scrim left over) and an SMS login saved. */
fun startLoggedIn(): BackendStandIn = BackendStandIn.start(File("stubs/backend/seed.json")).also { backend ->
    System.setProperty("app.baseUrl", backend.baseUrl)
    MMKVUtils.putBoolean("key_privacy_policy_agreed", true)
    GlobalLoadingManager.ownership.apply { active = false; owners.clear() }.publish()
    GlobalContext.get().get<NetWorkRepository>().smsLogin(backend)
}

/** Ends [startLoggedIn]. */
fun BackendStandIn.stop() {
    System.clearProperty("app.baseUrl")
    close()
}

/** Waits with the main looper and the screen's frames running. */
fun ComposeTestRule.await(done: () -> Boolean) = waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); done() }

fun ComposeTestRule.awaitText(text: String) = await { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/** MainActivity on its home page, then [route] opened from it. */
fun ComposeTestRule.openFromHome(route: String): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
    awaitText("首页")
    runBlocking { GlobalContext.get().get<AppNavigator>().navigateTo(route) }
}

/** Routes the page-tracking listener has seen, in order. */
fun pages() = ShadowLog.getLogsForTag("Analytics").map { it.msg.removePrefix("page ") }
