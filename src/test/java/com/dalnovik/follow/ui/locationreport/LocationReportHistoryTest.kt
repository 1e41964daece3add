package com.dalnovik.follow.ui.locationreport

import com.dalnovik.follow.smsLogin
import com.dalnovik.follow.appState
import com.dalnovik.follow.repository
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.ui.locationreport.history.viewmodel.LocationReportFilterType
import com.dalnovik.follow.ui.locationreport.history.viewmodel.LocationReportHistoryViewModel
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationReportHistoryTest {

    /** Location report history (B7): my reports of the chosen type are listed. */
    @Test
    fun historyListsMyReportsOfTheChosenType() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        MMKV.initialize(context)
        // The path is relative to the working directory the tests run in.
        val seed = Json.parseToJsonElement(File("stubs/backend/seed.json").readText()) as JsonObject
        // Report 1 (staff 1, type 1) should be listed, report 2 is dropped by its type and report
        // 3 (staff 2) by its owner, so the assertion expects only "山门".
        val reports = Json.parseToJsonElement(
            """[{"id":1,"staff_id":1,"type":1,"address":"山门"},{"id":2,"staff_id":1,"type":2,"address":"码头"},
               {"id":3,"staff_id":2,"type":1,"address":"索道"}]"""
        )
        // Adding the "locations" pair to the seed map replaces any "locations" entry the seed
        // already had, so these three rows are the only reports.
        val backend = BackendStandIn(JsonObject(seed + ("locations" to reports))).start()
        // Unconfined runs launched coroutines on the calling thread until their first suspension.
        // The scope is cancelled in finally.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val repository = backend.repository()
        try {
            repository.smsLogin(backend)
            val appState = appState(repository, context, scope)
            // Saved before the view model is built, so staff_id 1 counts as the user's own.
            AppStoreDataSource.saveUserId("1")
            val viewModel = LocationReportHistoryViewModel(AppNavigator(), appState, repository, AppStoreDataSource)
            // Lets the initial refresh finish so that its result cannot overwrite the filtered
            // list.
            awaitMain("the reports") { !viewModel.isRefreshing.value }
            viewModel.selectFilter(LocationReportFilterType.IMMEDIATE)
            // The list must be non-empty and the refresh done, so an empty list from an unfinished
            // reload does not pass.
            awaitMain("the reports") { viewModel.reportList.value.isNotEmpty() && !viewModel.isRefreshing.value }
            assertEquals(listOf("山门"), viewModel.reportList.value.map { it.address })
        } finally {
            // The scope and the backend are released even when an assertion fails.
            scope.cancel()
            backend.close()
        }
    }
}
