package com.dalnovik.follow.ui.locationreport

import com.dalnovik.follow.smsLogin
import com.dalnovik.follow.appState
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.LocationStateRepository
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import com.dalnovik.follow.ui.locationreport.viewmodel.LocationReportViewModel
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationReportTest {

    /** Report location (B6): the position this host's LocationManager gives is the one the backend receives. */
    @Test
    fun reportSendsThePositionOfThisHost() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // MMKV has to be initialised before AppStoreDataSource saves anything below.
        MMKV.initialize(context)
        val backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val repository = backend.repository()
        try {
            repository.smsLogin(backend)
            // The user and the current scenic are saved before appState is built.
            AppStoreDataSource.saveUserId("1")
            AppStoreDataSource.saveCurrentScenicId("1")
            AppStoreDataSource.saveCurrentScenicName("青岚山景区")
            val appState = appState(repository, context, scope)
            // The unread-message manager of the same appState is handed to HomeViewModel, so both
            // view models share one app state.
            val unread = appState.messageUnreadManager
            // Fine location is granted before startLocation, which asks the LocationManager for a
            // fix.
            shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            // The shadow LocationManager delivers this GPS fix (30.2741, 120.1551) as the host's
            // position. A current timestamp keeps it from looking old.
            shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(
                Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.2741; longitude = 120.1551; time = System.currentTimeMillis() }
            )
            val report = LocationReportViewModel(AppNavigator(), appState, context)
            val home = HomeViewModel(
                AppNavigator(), appState, repository, AppStoreDataSource, context, LocationStateRepository(AppStoreDataSource, scope), unread
            )
            // The fix arrives asynchronously, so the test waits until the longitude is set in the
            // UI state.
            report.startLocation()
            awaitMain("the location fix") { report.uiState.value.currentLongitude != null }
            val fix = report.uiState.value
            // The fix's own coordinates go to the backend, so the row checked below shows the
            // whole path from LocationManager to the server.
            home.reportLocation(fix.currentLatitude!!, fix.currentLongitude!!, null, 0)
            awaitMain("the reported location") { backend.store.rows("locations").isNotEmpty() }
            // single() fails on zero or several rows, so exactly one report must have been stored.
            val row = backend.store.rows("locations").single()
            // The stored value is compared within 1e-9 because it is read back as a double from
            // JSON.
            assertEquals(30.2741, row["latitude"]!!.jsonPrimitive.double, 1e-9)
            assertEquals(120.1551, row["longitude"]!!.jsonPrimitive.double, 1e-9)
        } finally {
            scope.cancel()
            backend.close()
        }
    }
}
