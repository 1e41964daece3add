package com.dalnovik.follow.ui.locationreport

import com.dalnovik.follow.smsLoginToken
import android.content.Context
import android.os.Looper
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
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.push.MessageUnreadManager
import com.dalnovik.follow.push.PushRegistrationManager
import com.dalnovik.follow.ui.deregistration.DeregistrationBusinessGate
import com.dalnovik.follow.ui.locationreport.history.viewmodel.LocationReportFilterType
import com.dalnovik.follow.ui.locationreport.history.viewmodel.LocationReportHistoryViewModel
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationReportHistoryTest {

    /** Location report history (B7): my reports of the chosen type are listed. */
    @Test
    fun historyListsMyReportsOfTheChosenType() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        MMKV.initialize(context)
        val seed = Json.parseToJsonElement(File("stubs/backend/seed.json").readText()) as JsonObject
        val reports = Json.parseToJsonElement(
            """[{"id":1,"staff_id":1,"type":1,"address":"山门"},{"id":2,"staff_id":1,"type":2,"address":"码头"},
               {"id":3,"staff_id":2,"type":1,"address":"索道"}]"""
        )
        val backend = BackendStandIn(JsonObject(seed + ("locations" to reports))).start()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val config = NetworkConfig(baseUrl = backend.baseUrl, tokenProvider = { AppStoreDataSource.getToken() })
        val repository = NetWorkRepository(
            NetworkApi(createNonRetryingHttpClient(config), createHttpClient(config), createUploadHttpClient(config), config)
        )
        try {
            runBlocking {
                AppStoreDataSource.saveToken(repository.smsLoginToken(backend))
            }
            val gate = DeregistrationBusinessGate()
            val appState = AppState(
                AppStoreDataSource, scope, context, MessageUnreadManager(repository, context, scope, gate),
                PushRegistrationManager(repository, AppStoreDataSource, scope, context, gate), gate
            )
            AppStoreDataSource.saveUserId("1")
            val viewModel = LocationReportHistoryViewModel(AppNavigator(), appState, repository, AppStoreDataSource)
            fun waitFor(done: () -> Boolean) {
                val end = System.currentTimeMillis() + 10_000
                while (!done()) {
                    assertTrue("timed out waiting for the reports", System.currentTimeMillis() < end)
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(50)
                }
            }
            waitFor { !viewModel.isRefreshing.value }
            viewModel.selectFilter(LocationReportFilterType.IMMEDIATE)
            waitFor { viewModel.reportList.value.isNotEmpty() && !viewModel.isRefreshing.value }
            assertEquals(listOf("山门"), viewModel.reportList.value.map { it.address })
        } finally {
            scope.cancel()
            backend.close()
        }
    }
}
