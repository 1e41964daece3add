/*
 * Checks that GlobalLoadingManager keeps isLoading true while any acquired owner is unreleased or
 * ownership.active is set, and clears it only once both are released.
 */
package com.dalnovik.follow.component.loading

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GlobalLoadingManagerTest {
    private val loading get() = GlobalLoadingManager.isLoading.value

    @Test
    fun overlayStaysUntilEveryOwnerAndTheManualFlagRelease() {
        val first = GlobalLoadingManager.acquire()
        val second = GlobalLoadingManager.acquire()
        first.close()
        first.close() // a second release of the same owner must not release the other
        assertTrue(loading)

        val ownership = GlobalLoadingManager.ownership
        // The flag is changed under the ownership lock, then published so isLoading recomputes.
        synchronized(ownership) { ownership.active = true; ownership.publish() }
        second.close()
        assertTrue(loading)

        synchronized(ownership) { ownership.active = false; ownership.publish() }
        assertFalse(loading)
    }
}
