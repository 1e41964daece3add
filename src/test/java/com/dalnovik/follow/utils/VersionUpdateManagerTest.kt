package com.dalnovik.follow.utils

import android.app.DownloadManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.repository
import java.io.File
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The version check: the installed version (the manifest's) against the server's latest, and the update download. */
@RunWith(RobolectricTestRunner::class)
class VersionUpdateManagerTest {
    @Test
    fun onlyANewerVersionIsOfferedAndItsApkIsDownloadedFromTheServer() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        val scope = CoroutineScope(Dispatchers.IO)
        val manager = VersionUpdateManager(backend.repository(), context)
        try {
            // the example seed's latest is the installed version
            manager.checkVersionUpdate(scope)
            // A non-null latestVersion marks the first check as finished, so the flags read next
            // are its result rather than their starting values.
            awaitMain("the latest version") { manager.latestVersion.value != null }
            assertFalse(manager.hasNewVersion.value || manager.showUpdateDialog.value)

            val apk = byteArrayOf(80, 75, 3, 4, 1, 2)
            val url = backend.oss.put("/downloads/follow_9.9.2.apk", apk, backend.baseUrl)
            // This row has a version above the seeded one, and its download points at the stored
            // bytes.
            backend.store.rows("versions").add(buildJsonObject {
                put("id", 2); put("version", "9.9.2"); put("version_code", 992); put("apk_url", url); put("description", "修复问题"); put("is_force_update", 0)
            })
            manager.checkVersionUpdate(scope)
            awaitMain("the update dialog") { manager.showUpdateDialog.value }
            manager.startDownload(scope)
            // getRequest(0) is the first request enqueued with the shadow DownloadManager, which
            // is the only one here.
            val request = shadowOf(context.getSystemService(DownloadManager::class.java)).getRequest(0)
            assertEquals(url, shadowOf(request).uri.toString())
            assertArrayEquals(apk, URL(url).readBytes())
        } finally {
            // Cancelling first stops any coroutine the manager launched on the scope before the
            // server it calls shuts down.
            scope.cancel()
            backend.close()
        }
    }

    /** The download finishes before installing unknown apps is allowed: the settings page opens, and once allowed the apk installs. */
    @Test
    fun theUpdateInstallsOnceUnknownSourcesAreAllowed() = BackendStandIn.start(File("stubs/backend/seed.json")).use { backend ->
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val scope = CoroutineScope(Dispatchers.IO)
        val manager = VersionUpdateManager(backend.repository(), context)
        // The apk URL points at nothing stored, which is enough here because the download's
        // outcome is set by hand on the shadow.
        backend.store.rows("versions").add(buildJsonObject { put("id", 2); put("version", "9.9.2"); put("version_code", 992); put("apk_url", "${backend.baseUrl}/follow_9.9.2.apk") })
        try {
            manager.checkVersionUpdate(scope)
            awaitMain("the update dialog") { manager.showUpdateDialog.value }
            // Installing unknown apps is refused before the download completes, so the manager has
            // to send the user to the settings page first.
            shadowOf(context.packageManager).setCanRequestPackageInstalls(false)
            manager.startDownload(scope)
            // Marking the recorded request successful stands in for the system finishing the
            // download.
            shadowOf(shadowOf(context.getSystemService(DownloadManager::class.java)).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL)
            var started: android.content.Intent? = null
            // nextStartedActivity takes the next started activity off Robolectric's list, so the
            // loop waits until one appears.
            awaitMain("the settings page") { started = shadowOf(context).nextStartedActivity; started != null }
            assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, started!!.action)
            shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
            // Once installs are allowed, the manager goes on by itself, and the next started
            // activity is the install, typed as an Android package archive.
            awaitMain("the install") { started = shadowOf(context).nextStartedActivity; started != null }
            assertEquals("application/vnd.android.package-archive", started!!.type)
        } finally {
            // The backend needs no close here because `use` closes it when the test body ends.
            scope.cancel()
        }
    }

    /** The user removes the update download from the notification: the manager stops downloading. */
    @Test
    fun aRemovedDownloadEndsTheDownloading() = BackendStandIn.start(File("stubs/backend/seed.json")).use { backend ->
        val scope = CoroutineScope(Dispatchers.IO)
        val manager = VersionUpdateManager(backend.repository(), ApplicationProvider.getApplicationContext())
        backend.store.rows("versions").add(buildJsonObject { put("id", 2); put("version", "9.9.2"); put("version_code", 992); put("apk_url", "${backend.baseUrl}/follow_9.9.2.apk") })
        try {
            manager.checkVersionUpdate(scope)
            awaitMain("the update dialog") { manager.showUpdateDialog.value }
            manager.startDownload(scope)
            // isDownloading is already true when startDownload returns.
            assertTrue(manager.isDownloading.value)
            // Id 0 is the id the shadow gave the single download enqueued here.
            ApplicationProvider.getApplicationContext<Context>().getSystemService(DownloadManager::class.java)!!.remove(0)
            awaitMain("the download to end") { !manager.isDownloading.value }
        } finally {
            scope.cancel()
        }
    }
}
