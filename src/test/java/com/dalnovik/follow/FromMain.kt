package com.dalnovik.follow

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import backend.BackendStandIn
import com.dalnovik.follow.navigation.AppNavigator
import java.io.File
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The backend stand-in on the example seed with the app pointed at it, a returning user (consent given, no scrim left over) and an SMS login saved. */
fun startLoggedIn(): BackendStandIn = BackendStandIn.start(File("stubs/backend/seed.json")).also(::signInOn)

/** Ends [startLoggedIn] or [startBackendForMainActivity]. */
fun BackendStandIn.stop() {
    System.clearProperty("app.baseUrl")
    System.clearProperty("app.nlsMetaUrl")
    close()
}

fun awaitToast(text: String) = awaitMain("the toast $text") { ShadowToast.getTextOfLatestToast() == text }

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
