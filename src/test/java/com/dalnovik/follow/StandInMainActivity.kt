package com.dalnovik.follow

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTextInput
import backend.BackendStandIn
import com.dalnovik.follow.navigation.AppNavigator
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric

/**
 * MainActivity on the backend stand-in (example seed), logged in by SMS through the login page as
 * a user would (13800000001, its one store account), as MainActivityTest starts it. As a test rule
 * it closes the stand-in after each test.
 */
class StandInMainActivity(private val compose: ComposeTestRule) : ExternalResource() {
    val backend: BackendStandIn = startBackendForMainActivity()
    lateinit var activity: MainActivity

    fun start(): StandInMainActivity {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitText(activity.getString(R.string.login_by_code))
        compose.onNodeWithText(activity.getString(R.string.login_by_code)).performClick()
        awaitText("获取验证码")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("13800000001")
        compose.onNodeWithText("获取验证码").performClick()
        awaitMain("the SMS code") { backend.smsCode("13800000001") != null }
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(backend.smsCode("13800000001")!!)
        compose.onNodeWithContentDescription("check").performClick()
        compose.onNodeWithText(activity.getString(R.string.login)).performClick()
        awaitText("首页")
        return this
    }

    /** Opens [route] as the home page's buttons do. */
    fun open(route: String) = runBlocking { GlobalContext.get().get<AppNavigator>().navigateTo(route) }

    fun awaitText(text: String, substring: Boolean = false) = try {
        awaitMain(text) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: AssertionError) {
        compose.onAllNodes(isRoot()).let { roots -> roots.fetchSemanticsNodes().indices.forEach { println(roots[it].printToString()) } }
        println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        throw e
    }

    /** Taps the first node showing [text] once it shows, past the buttons' 500 ms guard against a second tap. */
    fun tap(text: String, substring: Boolean = false) {
        awaitText(text, substring)
        Thread.sleep(600)
        // By its click action: a node may lie past the small test window, or under a loading scrim still up.
        compose.onAllNodesWithText(text, substring)[0].performSemanticsAction(SemanticsActions.OnClick)
    }

    fun back() = activity.onBackPressedDispatcher.onBackPressed()

    override fun after() = backend.stop()
}
