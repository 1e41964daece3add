/*
 * Drives rememberPermissionRequest inside a real Compose tree on a Robolectric activity, keeping
 * the request lambda and dialog state from the returned pair. While the camera permission is
 * missing, a request must open a dialog carrying the description. Running the dialog's onDenied
 * must then close it and report denied once. After the permission is granted through the shadow
 * application, the request calls onGranted directly without showing the dialog.
 */
package com.dalnovik.follow.utils

import android.Manifest
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.MutableState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionRequestManagerTest {
    @Test
    fun deniedRequestShowsDialogThenResetsAndGrantedSkipsIt() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        // These lateinit vars are filled from inside setContent, so they can only be read after
        // the composition has run.
        lateinit var request: () -> Unit
        lateinit var state: MutableState<PermissionRequestManager.PermissionRequestState>
        activity.setContent {
            val pair = rememberPermissionRequest(
                permission = Manifest.permission.CAMERA,
                permissionDescription = "需要相机",
                onGranted = { calls += "granted" },
                onDenied = { calls += "denied" },
            )
            request = pair.first
            state = pair.second
        }
        // Idling the main looper runs the composition; without it request and state would still be
        // unset, and reading them would throw.
        shadowOf(Looper.getMainLooper()).idle()

        request()
        assertTrue(state.value.showDialog)
        assertEquals("需要相机", state.value.description)
        state.value.onDenied!!.invoke()
        assertFalse(state.value.showDialog)
        assertEquals(listOf("denied"), calls)

        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        request()
        assertFalse(state.value.showDialog)
        assertEquals(listOf("denied", "granted"), calls)
    }
}
