/*
 * Runs the order view models against a local backend started from a seed file, using real HTTP
 * clients built from one NetworkConfig. setUp logs in by requesting an SMS code, reading that code
 * back from the backend and saving the returned token, then selects scenic "7" and store 3 before
 * building the shared AppState. Each test builds its own view model, starts a load and polls with
 * waitFor until the view model's state matches the seeded data. tearDown closes the backend after
 * every test.
 */
package com.dalnovik.follow.ui.order

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.NetworkApi
import com.dalnovik.follow.network.NetworkConfig
import com.dalnovik.follow.network.createHttpClient
import com.dalnovik.follow.network.createNonRetryingHttpClient
import com.dalnovik.follow.network.createUploadHttpClient
import com.dalnovik.follow.network.model.request.LoginRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.push.MessageUnreadManager
import com.dalnovik.follow.push.PushRegistrationManager
import com.dalnovik.follow.ui.cooperationorder.viewmodel.CooperationAcquirerViewModel
import com.dalnovik.follow.ui.depositorder.viewmodel.DepositOrderDetailViewModel
import com.dalnovik.follow.ui.depositorder.viewmodel.DepositOrderListViewModel
import com.dalnovik.follow.ui.deregistration.DeregistrationBusinessGate
import com.dalnovik.follow.ui.order.viewmodel.OrderListViewModel
import com.dalnovik.follow.ui.order.viewmodel.WriteOffListViewModel
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The order jobs through their view models against the backend stand-in (needs the start cycle in src). */
@RunWith(RobolectricTestRunner::class)
class OrdersFlowTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var backend: BackendStandIn
    private lateinit var repository: NetWorkRepository
    private lateinit var appState: AppState

    @Before
    fun setUp() {
        // Initialised first, ahead of every AppStoreDataSource call in this setup.
        MMKV.initialize(context)
        // The seed path is relative to the test's working directory; the backend is closed again
        // in tearDown.
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        // tokenProvider is a lambda, so it reads the stored token at request time and picks up the
        // token saved during login below.
        val config = NetworkConfig(baseUrl = backend.baseUrl, tokenProvider = { AppStoreDataSource.getToken() })
        repository = NetWorkRepository(NetworkApi(createNonRetryingHttpClient(config), createHttpClient(config), createUploadHttpClient(config), config))
        // The repository returns flows, so each call blocks on its first emission. The code exists
        // only after sendCode, and a null code fails the !! and the whole setup.
        runBlocking {
            repository.sendCode("13800000001").first()
            val code = backend.smsCode("13800000001")!!
            // data!! throws when the login response has no data, so a failed login stops every
            // test here.
            AppStoreDataSource.saveToken(repository.v9Login(LoginRequest(type = 2, mobile = "13800000001", code = code)).first().data!!.token)
        }
        // The store is saved for scenic "7"; acquirersOfTheStoreAreListed relies on store 3 being
        // current.
        AppStoreDataSource.saveCurrentScenicId("7")
        AppStoreDataSource.saveCurrentStoreId(3, "7")
        // Unconfined runs the managers' coroutines on the calling thread until their first
        // suspension.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val gate = DeregistrationBusinessGate()
        // The same gate instance goes to both managers and to AppState.
        appState = AppState(
            AppStoreDataSource, scope, context, MessageUnreadManager(repository, context, scope, gate),
            PushRegistrationManager(repository, AppStoreDataSource, scope, context, gate), gate
        )
    }

    @After
    fun tearDown() = backend.close()

    /**
     * Polls for up to 10 s. done() is checked first, so a condition that already holds returns at
     * once. Each round drains the main looper so posted work runs, then sleeps 20 ms; on timeout
     * check throws IllegalStateException naming what.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
    }

    @Test
    fun photographerOrderListLoadsAndFiltersByStatus() {
        val model = OrderListViewModel(AppNavigator(), appState, repository, AppStoreDataSource, context)
        model.refreshOrderList()
        waitFor("all orders") { model.orderList.value.size == 2 }
        // Filters the same list by status; the wait then expects exactly one order.
        model.onFilterChange(30, 0)
        waitFor("completed orders") { model.orderList.value.map { it.orderNumber } == listOf("SO20261203002") }
    }

    @Test
    fun writeOffListLoadsTheScenicOrders() {
        val model = WriteOffListViewModel(AppNavigator(), appState, repository, AppStoreDataSource, context)
        model.getFirstList()
        // containsAll lets the list hold further rows besides the two expected ones.
        waitFor("write-off rows") { model.writeOffList.value.map { it.orderNumber }.containsAll(listOf("SO20261201001", "SO20261203002")) }
    }

    @Test
    fun storeOrderListThenDetailAndRefund() {
        val list = DepositOrderListViewModel(AppNavigator(), appState, repository, AppStoreDataSource)
        list.refreshOrderList()
        waitFor("store orders") { list.orderList.value.map { it.orderNumber } == listOf("SO20261201001") }
        // The order number reaches the detail view model through SavedStateHandle, and the wait
        // below needs no load call, so construction starts the load.
        val detail = DepositOrderDetailViewModel(AppNavigator(), appState, SavedStateHandle(mapOf("orderNumber" to "SO20261201001")), repository, AppStoreDataSource)
        waitFor("detail") { detail.detail.value != null }
        assertEquals("299.00", detail.detail.value!!.payAmount)
        var refunded = false
        // The callback sets the flag only when the refund request completes; waitFor then polls
        // for it.
        detail.requestRefund("SO20261201001", 1, "299.00", "客户取消") { refunded = true }
        waitFor("refund") { refunded }
        // Reloaded so the refunded status is read from the backend after the refund.
        detail.loadDetail()
        waitFor("refunded status") { detail.detail.value?.statusText == "已退款" }
    }

    @Test
    fun acquirersOfTheStoreAreListed() {
        val model = CooperationAcquirerViewModel(AppNavigator(), appState, repository, AppStoreDataSource)
        model.refresh()
        waitFor("acquirers") { model.acquirers.value.isNotEmpty() }
        // Every listed acquirer must belong to store 3, the store saved in setUp.
        assertTrue(model.acquirers.value.all { it.storeId == 3 })
    }
}
