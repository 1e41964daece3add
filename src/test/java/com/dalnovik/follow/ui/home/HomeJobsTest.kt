package com.dalnovik.follow.ui.home

import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import com.dalnovik.follow.networkConfig
import android.app.Application
import android.app.Notification
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dalnovik.follow.service.OnlineCountdownService
import com.dalnovik.follow.ui.home.view.refreshScenicWhenPagerReady
import org.junit.Rule
import org.robolectric.Robolectric
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.NetworkConfig
import com.dalnovik.follow.network.createHttpClient
import com.dalnovik.follow.network.createNonRetryingHttpClient
import com.dalnovik.follow.network.model.request.LoginRequest
import com.dalnovik.follow.network.model.request.SetUserRequest
import com.dalnovik.follow.network.repository.LocationStateRepository
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.push.MessageUnreadManager
import com.dalnovik.follow.ui.accountswitch.data.AccountSelectionPayload
import com.dalnovik.follow.ui.accountswitch.data.AccountSelectionStore
import com.dalnovik.follow.ui.accountswitch.data.toAccountSwitchAccounts
import com.dalnovik.follow.ui.accountswitch.viewmodel.AccountSwitchViewModel
import com.dalnovik.follow.ui.deregistration.DeregistrationBusinessGate
import com.dalnovik.follow.ui.deregistration.DeregistrationCoordinator
import com.dalnovik.follow.ui.deregistration.DeregistrationFactory
import com.dalnovik.follow.ui.deregistration.DeregistrationMMKV
import com.dalnovik.follow.ui.cooperationorder.view.canAccess
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import com.dalnovik.follow.ui.maintab.viewmodel.AllFunctionsViewModel
import com.dalnovik.follow.ui.statistics.viewmodel.StatisticsViewModel
import com.dalnovik.follow.network.model.response.StatisticsResponse
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home dashboard, account choice after login and statistics, each through its view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Unconfined starts launched coroutines at once on the calling thread until their first
     * suspension; the scope is cancelled in tearDown so no job outlives the test.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * One gate, shared by the app state and every MessageUnreadManager a test builds.
     */
    private val gate = DeregistrationBusinessGate()
    private lateinit var backend: BackendStandIn
    private lateinit var config: NetworkConfig
    private lateinit var repository: NetWorkRepository
    private lateinit var appState: AppState

    @Before
    fun setUp() {
        MMKV.initialize(context)
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        config = backend.networkConfig()
        repository = config.repository()
        appState = appState(repository, context, scope, gate)
    }

    @After
    fun tearDown() {
        scope.cancel()
        backend.close()
    }

    private fun smsLogin(mobile: String) = runBlocking {
        repository.sendCode(mobile).first()
        repository.v9Login(LoginRequest(type = 2, mobile = mobile, code = backend.smsCode(mobile)!!)).first().data!!
    }

    @Test
    fun homeDashboardLoadsTheRolePermissionsOfTheStoreAccount() {
        val login = smsLogin("13800000001")
        // Choosing the store account exchanges the login token for a store token, which is saved
        // so that the view model's requests act as that account.
        val store = runBlocking { repository.v9SetUser(SetUserRequest(storeUserId = 101), login.token).first().data!! }
        AppStoreDataSource.saveToken(store.token)
        val viewModel = HomeViewModel(
            AppNavigator(), appState, repository, AppStoreDataSource, context,
            LocationStateRepository(AppStoreDataSource, scope), MessageUnreadManager(repository, context, scope, gate)
        )
        // The view model loads the role's scenic list as it is built; the wait ends once the list
        // is stored.
        awaitMain("the role permissions") { AppStoreDataSource.getCurrentRoleScenicList().orEmpty().isNotEmpty() }
        assertEquals("青岚山景区", AppStoreDataSource.getCurrentRoleScenicList()!!.first().name)
        // A non-empty permission list keeps the no-permission dialog closed.
        assertFalse(viewModel.showPermissionRequiredDialog.value)
        // The home grid lists the role's menu functions, and the cooperation gate opens with its own.
        val grid = AllFunctionsViewModel(AppNavigator(), appState, AppStoreDataSource).apply { loadFunctions() }
        assertEquals(
            listOf("摄影师订单", "核销订单", "合作订单", "注册邀请", "钱包", "数据统计", "档期管理"),
            grid.allFunctions.value.map { it.title },
        )
        assertTrue(AppStoreDataSource.canAccess())
    }

    @Test
    fun accountChosenAfterLoginIsSetAndItsTokenStored() {
        val login = smsLogin("13800000002")
        val selection = AccountSelectionStore()
        // The chooser reads its accounts from this payload, filled as after a login: the temporary
        // login token plus the accounts the login returned.
        selection._loginPayload.value = AccountSelectionPayload(login.token, login.toAccountSwitchAccounts())
        val navigator = AppNavigator()
        val factory = DeregistrationFactory(
            AppStoreDataSource, createHttpClient(config), createNonRetryingHttpClient(config), config, DeregistrationMMKV(),
        )
        val viewModel = AccountSwitchViewModel(
            SavedStateHandle(mapOf("mode" to "login")), navigator, appState, repository, selection, AppStoreDataSource,
            DeregistrationCoordinator(factory, appState, navigator, gate, scope),
        )
        // The login for this mobile yields two accounts, one of them a store account.
        assertEquals(2, viewModel.uiState.value.accounts.size)
        viewModel.selectAccount(viewModel.uiState.value.accounts.first { !it.isStoreUser })
        viewModel.confirmSwitch()
        // Confirming uses up the payload, so its temporary token is empty once the switch has gone
        // through.
        awaitMain("the selection to be used") { selection.loginPayload.value.tempToken.isEmpty() }
        assertEquals("scenic_user", AppStoreDataSource.getAccountType())
        assertTrue(AppStoreDataSource.getToken().isNotEmpty())
        // The stored token belongs to the chosen account and is not the temporary login token.
        assertNotEquals(login.token, AppStoreDataSource.getToken())
    }

    @Test
    fun statisticsListLoadsTheScenicRowsForAllDates() {
        AppStoreDataSource.saveToken(smsLogin("13800000002").token)
        // The statistics requests are made for this scenic id.
        AppStoreDataSource.saveCurrentScenicId("7")
        val viewModel = StatisticsViewModel(AppNavigator(), appState, repository, AppStoreDataSource)
        // The all-dates shortcut; no further page is left to load afterwards.
        viewModel.updateRangeByShortcut("全部")
        awaitMain("the statistics rows") { viewModel.statisticsList.value.isNotEmpty() }
        assertEquals("全部", viewModel.statisticsRangeText.value)
        assertFalse(viewModel.canLoadMore.value)
    }

    @Test
    fun statisticsSummaryAddsUpTheDayRowsOfTheChosenRange() {
        AppStoreDataSource.saveToken(smsLogin("13800000002").token)
        AppStoreDataSource.saveCurrentScenicId("7")
        // A row dated today for scenic 7, so it falls inside the 今日 period chosen below.
        backend.store.rows("statistics") += buildJsonObject {
            put("scenic_id", 7); put("date", "${java.time.LocalDate.now()}"); put("order_count", 2); put("order_price", "300.00"); put("received", "280.00"); put("refund", "20.00")
        }
        val viewModel = StatisticsViewModel(AppNavigator(), appState, repository, AppStoreDataSource)
        viewModel.selectPeriod("今日")
        awaitMain("today's summary") { viewModel.statistics.value != null }
        // Total, count, received and refund come from the row; the third field, 150.00, is the
        // 300.00 total divided by the 2 orders.
        assertEquals(StatisticsResponse("300.00", 2, "150.00", "280.00", 20.0), viewModel.statistics.value)
    }

    @Test
    fun onlineCountdownShowsInTheNotificationUntilOffline() {
        AppStoreDataSource.saveToken(smsLogin("13800000001").token)
        val location = LocationStateRepository(AppStoreDataSource, scope)
        // Built and not kept; the service checks below rely on this view model being created with
        // this location repository.
        HomeViewModel(AppNavigator(), appState, repository, AppStoreDataSource, context, location, MessageUnreadManager(repository, context, scope, gate))
        // a report succeeded: online, and the two-hour countdown runs
        location.updateOnlineStatus(true)
        // 7200 seconds is the two hours shown as 02:00:00.
        location._nextReportCountdown.value = 7200
        location.startCountdown(System.currentTimeMillis())
        val app = shadowOf(context as Application)
        var start: Intent? = null
        val countdown = OnlineCountdownService::class.java.name
        awaitMain("the countdown service") {
            // nextStartedService removes each intent it returns, so the sequence drains the queue
            // up to the first countdown intent, and any intents read before it are gone.
            start = generateSequence { app.nextStartedService }.firstOrNull { it.component?.className == countdown }
            start != null
        }
        assertEquals(OnlineCountdownService.ACTION_START, start!!.action)
        // Runs the service with the captured intent so that its foreground notification can be
        // read.
        val service = Robolectric.buildService(OnlineCountdownService::class.java, start).create().startCommand(0, 1).get()
        val text = shadowOf(service).lastForegroundNotification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        // Either text passes because a second may pass between starting the countdown and building
        // the notification: 7200 seconds shows as 02:00:00, one second later as 01:59:59.
        assertTrue(text, text == "剩余 02:00:00" || text == "剩余 01:59:59")
        // While online, the countdown keeps sending update intents to the service.
        awaitMain("an update") { generateSequence { app.nextStartedService }.any { it.action == OnlineCountdownService.ACTION_UPDATE } }

        // Going offline must stop the service; the stopped-service queue is drained in the same
        // way.
        location.updateOnlineStatus(false)
        awaitMain("the service to stop") { generateSequence { app.nextStoppedService }.any { it.component?.className == countdown } }
    }

    @Test
    fun homeReloadsThePermissionsWhenAnApplicationReturns() {
        val login = smsLogin("13800000001")
        AppStoreDataSource.saveToken(runBlocking { repository.v9SetUser(SetUserRequest(storeUserId = 101), login.token).first().data!!.token })
        // The seeded permission rows are copied aside and then emptied, so the first load finds
        // none and the dialog opens.
        val granted = backend.store.rows("role_permissions").toList()
        backend.store.rows("role_permissions").clear()
        val viewModel = HomeViewModel(
            AppNavigator(), appState, repository, AppStoreDataSource, context,
            LocationStateRepository(AppStoreDataSource, scope), MessageUnreadManager(repository, context, scope, gate)
        )
        awaitMain("the no-permission dialog") { viewModel.showPermissionRequiredDialog.value }
        lateinit var nav: NavHostController
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            nav = rememberNavController()
            NavHost(nav, "main_tab") {
                // Each time main_tab is composed, the effect passes its back-stack entry to the
                // refresh helper; the return flag set below lives in that entry's saved state.
                composable("main_tab") { LaunchedEffect(Unit) { refreshScenicWhenPagerReady(true, it, viewModel) } }
                composable("permission_apply") {}
            }
        }
        compose.runOnIdle { nav.navigate("permission_apply") }
        // the application is granted meanwhile; the page returns with its flag, as PermissionApplyViewModel does
        backend.store.rows("role_permissions").addAll(granted)
        compose.runOnIdle {
            // The rows are restored and the flag written into main_tab's saved state before the
            // pop, so the reload on return finds permissions again.
            nav.previousBackStackEntry!!.savedStateHandle[HomeViewModel.KEY_OUT_PERMISSION_APPLY_RETURN] = true
            nav.popBackStack()
        }
        // The dialog closes only once the permissions have loaded again.
        awaitMain("the permissions") { !viewModel.showPermissionRequiredDialog.value }
    }
}
