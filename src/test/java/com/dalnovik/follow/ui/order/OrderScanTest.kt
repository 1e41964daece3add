package com.dalnovik.follow.ui.order

import com.dalnovik.follow.smsLogin
import com.dalnovik.follow.appState
import com.dalnovik.follow.repository
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.component.loading.GlobalLoadingManager
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.ui.order.view.OrderListRoute
import com.dalnovik.follow.ui.order.viewmodel.OrderListViewModel
import com.dalnovik.follow.ui.order.viewmodel.WriteOffListViewModel
import com.dalnovik.follow.ui.writeoff.view.WriteOffListRoute
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The order list and the write-off list on the backend stand-in: a scanned order code is checked in and its result shown. */
@RunWith(RobolectricTestRunner::class)
class OrderScanTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var backend: BackendStandIn
    private lateinit var repository: NetWorkRepository
    private lateinit var appState: AppState
    private lateinit var entry: NavBackStackEntry

    @Before
    fun setUp() = runBlocking {
        MMKV.initialize(context)
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        repository = backend.repository()
        repository.smsLogin(backend); AppStoreDataSource.saveCurrentScenicId("7")
        appState = appState(repository, context, scope)
    }

    @After
    fun tearDown() {
        scope.cancel()
        backend.close()
    }

    /** Shows [route] as the start destination, its page drawn by [page]. */
    private fun open(route: String, page: @Composable (androidx.navigation.NavHostController) -> Unit) {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            val nav = rememberNavController()
            NavHost(nav, route) { composable(route) { entry = it; page(nav) } }
        }
        compose.waitForIdle()
    }

    /** The scan page hands the paid seed order's code back; the result dialog shows success and the overlay is gone. */
    private fun scanThePaidOrder() {
        compose.runOnIdle { entry.savedStateHandle["key_out_scan_code_result"] = """{"order_number":"SO20261201001"}""" }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("核销成功").fetchSemanticsNodes().isNotEmpty() }
        assertFalse(GlobalLoadingManager.isLoading.value)
    }

    @Test
    fun orderListOpensOnItsPaidTabAndAScannedOrderIsCheckedIn() {
        val model = OrderListViewModel(AppNavigator(), appState, repository, AppStoreDataSource, context)
        open("order/order_list") { OrderListRoute(it, model) }
        compose.waitUntil(20_000) { model.orderList.value.isNotEmpty() }
        assertEquals(18 to listOf("SO20261201001"), model.tabIndex.value to model.orderList.value.map { it.orderNumber })
        scanThePaidOrder()
        // The dialog may reach past the small test window, so its button's click action is run.
        compose.onNodeWithText("确认").performSemanticsAction(SemanticsActions.OnClick)
        // Closed with the success code, the list reloaded; the order is checked in.
        compose.waitUntil(20_000) { !model.sendOrderSignDialogShow.value }
        // The reload answers on the main looper, which a bare value check does not run.
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); !model.isRefreshing.value }
        assertEquals(listOf("30", "30"), backend.store.rows("orders").map { it["order_status"].toString() })
    }

    /** An order already checked in is refused: the failed result says the server's reason, not that it is checked in. */
    @Test
    fun aRefusedCheckInShowsTheServersReason() {
        val model = OrderListViewModel(AppNavigator(), appState, repository, AppStoreDataSource, context)
        open("order/order_list") { OrderListRoute(it, model) }
        compose.runOnIdle { entry.savedStateHandle["key_out_scan_code_result"] = """{"order_number":"SO20261203002"}""" }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("核销失败").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("当前状态不可操作").assertExists()
        compose.onNodeWithText("订单已完成核销").assertDoesNotExist()
    }

    @Test
    fun writeOffListChecksAScannedOrderIn() {
        val model = WriteOffListViewModel(AppNavigator(), appState, repository, AppStoreDataSource, context)
        open("writeOff/writeOff_list") { WriteOffListRoute(it, model) }
        scanThePaidOrder()
    }
}
