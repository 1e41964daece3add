/*
 * Drives MainActivity under Robolectric against a BackendStandIn server started from the example
 * seed before each test, and checks where each kind of start leads. A logged-out start shows
 * login, and an SMS login lands on the main tab. Settings and the location report open and return
 * on back. A point marked on the map is the one stored, and push taps open an AI retouch job page.
 * Each page visited is read back from the Analytics log tag in order. The JVM-wide properties that
 * point the app at the backend are cleared after each test.
 */
package com.dalnovik.follow

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The start as a user meets it: MainActivity on the backend stand-in (app.baseUrl), its nav graph and push taps. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The rule launches nothing itself; each test builds its own activity with Robolectric, and
     * the rule then finds that activity's Compose content.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<App>()
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        // Runs before any test builds its activity, so the activity starts with app.baseUrl on
        // this backend, privacy consent already stored and no loading owner left from an earlier
        // test.
        backend = startBackendForMainActivity()
    }

    @After
    fun tearDown() {
        // System properties outlive the test in the same JVM, so they are cleared before the next
        // test reads them.
        System.clearProperty("app.baseUrl")
        System.clearProperty("app.nlsMetaUrl")
        backend.close()
    }

    /**
     * Logs in through the app's own Koin repository and saves the token, with no screen involved;
     * tests that call it before building the activity start logged in.
     */
    private fun logIn() = GlobalContext.get().get<NetWorkRepository>().smsLogin(backend)

    /**
     * With substring false the whole text must match; waitUntil throws if no node shows it within
     * 10 seconds.
     */
    private fun awaitText(text: String, substring: Boolean = false) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /** Routes the page-tracking listener has seen, in order. */
    private fun pages() = ShadowLog.getLogsForTag("Analytics").map { it.msg.removePrefix("page ") }

    @Test
    fun loggedOutOpensOnLogin() {
        // No login call came first, so no token is saved and the activity opens on the login page.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.onNodeWithText(context.getString(R.string.welcome_login)).assertExists()
        // README's start command runs this test: it prints what the first screen shows.
        compose.onAllNodes(isRoot()).let { roots -> roots.fetchSemanticsNodes().indices.forEach { println(roots[it].printToString()) } }
    }

    /** Signs in by SMS on the login page, as a user does. */
    private fun logInOnTheLoginPage() {
        awaitText(context.getString(R.string.login_by_code))
        compose.onNodeWithText(context.getString(R.string.login_by_code)).performClick()
        // This text shows only after switching to code login, so waiting for it proves the switch
        // took effect.
        awaitText("获取验证码")
        // Text fields are taken by position: the first takes the phone number and the second the
        // code.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("13800000001")
        compose.onNodeWithText("获取验证码").performClick()
        // Sending the code is asynchronous, so this waits until the backend has recorded a code
        // for the number before reading it.
        compose.waitUntil(10_000) { backend.smsCode("13800000001") != null }
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(backend.smsCode("13800000001")!!)
        // The node described as check is tapped before login, as the form needs it.
        compose.onNodeWithContentDescription("check").performClick()
        compose.onNodeWithText(context.getString(R.string.login)).performClick()
    }

    @Test
    fun smsLoginLandsOnMainTab() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        logInOnTheLoginPage()
        awaitText("首页")
        // Only the last page is checked, because the pages before login vary.
        assertEquals("main_tab", pages().last())
    }

    @Test
    fun aViewModelsToPageOpensItsScreenAndBackReturns() {
        logIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.onNodeWithText("我的").performClick()
        awaitMain("the settings entry") { compose.onAllNodes(hasTestTag("profile.settings")).fetchSemanticsNodes().isNotEmpty() }
        // The entry may lie below the visible part of the page, so it is scrolled to before the
        // tap.
        compose.onNodeWithTag("profile.settings").performScrollTo().performClick()
        // Waits on the page log, not on text, because the settings screen's title could also
        // appear elsewhere.
        compose.waitUntil(10_000) { pages().lastOrNull() == "setting" }
        compose.onNodeWithText("设置").assertExists()
        activity.onBackPressedDispatcher.onBackPressed()
        awaitText("设置中心")
        // Back logs main_tab again as a new entry, so three routes are expected and not two.
        assertEquals(listOf("main_tab", "setting", "main_tab"), pages())
    }

    @Test
    fun aMapScreenOpensAndBackLeavesItsMap() {
        logIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitText("首页")
        // Uses the Koin AppNavigator, the same instance the app's own buttons call.
        runBlocking { GlobalContext.get().get<AppNavigator>().navigateTo("location_report") }
        compose.waitUntil(10_000) { pages().lastOrNull() == "location_report" }
        compose.onNodeWithText("位置上报").assertExists()
        // Leaving disposes the screen's MapView (onDestroy), and the activity goes on.
        activity.onBackPressedDispatcher.onBackPressed()
        awaitText("首页")
        assertEquals(listOf("main_tab", "location_report", "main_tab"), pages())
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun aPointMarkedOnTheMapIsTheOneReported() {
        logIn()
        // The user and scenic values are saved before the activity starts, so the report screen
        // reads them on its first load.
        AppStoreDataSource.saveUserId("1")
        AppStoreDataSource.saveCurrentScenicId("1")
        AppStoreDataSource.saveCurrentScenicName("青岚山景区")
        // Permission and a current-time GPS fix are set before the activity is built, so the map's
        // camera starts on this fix.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.2741; longitude = 120.1551; time = System.currentTimeMillis() }
        )
        Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitText("首页")
        runBlocking { GlobalContext.get().get<AppNavigator>().navigateTo("location_report") }
        awaitText("标记上报")
        compose.onNodeWithText("标记上报").performClick()
        // A tap on the map left of its centre (the camera is on the fix) moves the marked point there.
        compose.onRoot().performTouchInput { click(Offset(width * 0.2f, height * 0.3f)) }
        // This tap sends the report for the point the map tap moved, not for the GPS fix itself.
        compose.onNodeWithContentDescription("上报位置").performClick()
        compose.waitUntil(10_000) { backend.store.rows("locations").isNotEmpty() }
        // single() also fails if more than one report was stored.
        val row = backend.store.rows("locations").single()
        assertEquals(2, row["type"]!!.jsonPrimitive.int)
        // A tap left of centre is west of the fix, so the stored longitude must fall below
        // 120.1551.
        assertTrue(row["longitude"]!!.jsonPrimitive.double < 120.1551)
    }

    /** A push tap for AI retouch job 7, which the stand-in holds. */
    private fun aiRetouchJobPushTap(): Intent {
        // Puts job 7 into the backend's ai_jobs rows. Its album name is the text the push tests
        // wait for, to prove the job's page loaded its data.
        backend.store.rows("ai_jobs") += buildJsonObject { put("ai_retouch_batch_id", 7); put("status", "queued"); put("album", buildJsonObject { put("name", "海边旅拍") }) }
        // The extras are a JSON string, as a push tap delivers them, carrying type 14 and the
        // batch id.
        return Intent(context, MainActivity::class.java).putExtra("push_notification_extras", """{"type":14,"ai_retouch_batch_id":7}""")
    }

    @Test
    fun pushTapOfAnAiRetouchJobOpensItsPage() {
        logIn()
        Robolectric.buildActivity(MainActivity::class.java, aiRetouchJobPushTap()).setup()
        awaitText("海边旅拍", substring = true)
        // The log records the route pattern with its placeholder, not the filled-in id 7.
        assertEquals("task/ai_retouch_jobs/{aiRetouchBatchId}", pages().last())
    }

    @Test
    fun pushTappedWhileLoggedOutOpensItsPageAfterLogin() {
        // No login call first: the tap arrives while logged out, and the page must still open once
        // the user logs in.
        Robolectric.buildActivity(MainActivity::class.java, aiRetouchJobPushTap()).setup()
        logInOnTheLoginPage()
        awaitText("海边旅拍", substring = true)
        assertEquals("task/ai_retouch_jobs/{aiRetouchBatchId}", pages().last())
    }
}
