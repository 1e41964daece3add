package com.dalnovik.follow.ui.dronedock.remote.home

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.awaitCancellation

/**
 * Runs the current resume action each time the owner reaches STARTED and
 * the current pause action when that period ends.
 */
internal class RemoteDroneVisibleCollector(
    private val owner: LifecycleOwner,
    private val resume: State<suspend () -> Unit>,
    private val pause: State<() -> Unit>,
) {
    suspend fun collect() {
        // The block is cancelled when the owner drops below STARTED and starts again on the next
        // STARTED. This call suspends until the lifecycle is destroyed.
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            try {
                // Reading the State at each start runs whichever action is current then.
                resume.value()
                // Holding the block open keeps pause deferred until the STARTED period ends.
                awaitCancellation()
            } finally {
                // The finally block also runs if resume throws or is cancelled part-way.
                pause.value()
            }
        }
    }
}
