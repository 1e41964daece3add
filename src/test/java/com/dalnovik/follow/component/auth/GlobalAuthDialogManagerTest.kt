/*
 * Checks that GlobalAuthDialogManager shows its dialog once for repeated token failures, running
 * each callback list once, and shows it again only after isShown and isShowingFlag are both reset.
 */
package com.dalnovik.follow.component.auth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class GlobalAuthDialogManagerTest {
    @Test
    fun concurrentTokenFailuresOpenOneDialogUntilItIsDismissed() {
        var loggedOut = 0
        var screensNotified = 0
        GlobalAuthDialogManager.onTokenFailedCallbacks += { loggedOut++ }
        GlobalAuthDialogManager.onShowCallbacks += { screensNotified++ }

        GlobalAuthDialogManager.show()
        // A second show while the dialog is up must run no callbacks.
        GlobalAuthDialogManager.show()
        assertTrue(GlobalAuthDialogManager.isShown.value)
        assertEquals(1, loggedOut)
        assertEquals(1, screensNotified)

        // Dismissed the way MainActivity's confirm does it; the next expiry shows it again.
        GlobalAuthDialogManager.isShown.value = false
        GlobalAuthDialogManager.isShowingFlag = false
        GlobalAuthDialogManager.show()
        assertEquals(2, loggedOut)
        assertEquals(2, screensNotified)
    }
}
