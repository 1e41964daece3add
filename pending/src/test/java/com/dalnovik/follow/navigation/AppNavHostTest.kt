package com.dalnovik.follow.navigation

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.NetworkApi
import com.dalnovik.follow.network.NetworkConfig
import com.dalnovik.follow.network.createHttpClient
import com.dalnovik.follow.network.createNonRetryingHttpClient
import com.dalnovik.follow.network.createUploadHttpClient
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.push.MessageUnreadManager
import com.dalnovik.follow.push.PushRegistrationManager
import com.dalnovik.follow.ui.deregistration.DeregistrationBusinessGate
import com.dalnovik.follow.ui.deregistration.DeregistrationCoordinator
import com.dalnovik.follow.ui.deregistration.DeregistrationFactory
import com.dalnovik.follow.ui.deregistration.DeregistrationMMKV
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The nav graph that AppNavHost hands to its NavHost: a graph route shows its screen, and a navigator event moves to another. */
@RunWith(RobolectricTestRunner::class)
class AppNavHostTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        MMKV.initialize(context)
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        val config = NetworkConfig(baseUrl = backend.baseUrl, tokenProvider = { AppStoreDataSource.getToken() })
        val repository = NetWorkRepository(
            NetworkApi(createNonRetryingHttpClient(config), createHttpClient(config), createUploadHttpClient(config), config)
        )
        val gate = DeregistrationBusinessGate()
        val appState = AppState(
            AppStoreDataSource, scope, context, MessageUnreadManager(repository, context, scope, gate),
            PushRegistrationManager(repository, AppStoreDataSource, scope, context, gate), gate
        )
        val factory = DeregistrationFactory(
            AppStoreDataSource, createHttpClient(config), createNonRetryingHttpClient(config), config, DeregistrationMMKV(),
        )
        val coordinator = DeregistrationCoordinator(factory, appState, AppNavigator(), gate, scope)
        startKoin { modules(module { single { coordinator } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
        scope.cancel()
        backend.close()
    }

    @Test
    fun graphRouteShowsItsScreenAndANavigatorEventOpensAnother() {
        val navigator = AppNavigatorImpl()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { AppNavHost(navigator, "sceniclibrary") }
        compose.onNodeWithText("景区素材").assertExists()

        runBlocking { navigator.navigateTo("account_deregistration_status") }
        compose.waitUntil(5_000) { navigator.navController?.currentDestination?.route == "account_deregistration_status" }
        compose.onNodeWithText("注销账号").assertExists()
        navigator.navController!!.popBackStack()
        compose.waitForIdle()
        assertEquals("sceniclibrary", navigator.navController?.currentDestination?.route)
    }
}
