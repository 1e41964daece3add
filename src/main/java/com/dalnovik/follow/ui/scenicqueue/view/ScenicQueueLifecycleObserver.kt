/*
 * Two observers tie the view model to a LifecycleOwner's events. One starts queue statistics
 * polling on ON_START and stops it on ON_STOP. The other refreshes the queue gate on each
 * ON_RESUME. Neither does anything until added to a lifecycle.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueViewModel

private class ScenicQueueLifecycleObserver(
  private val model: ScenicQueueViewModel
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event): Unit = when (event)
        {
        Lifecycle.Event.ON_START -> {
            model.startQueueStatsPolling()
        }
        Lifecycle.Event.ON_STOP -> {
            model.stopQueueStatsPolling()
        }
        else -> {
        }
    }
}

private class ScenicQueueGateRefreshObserver(
  private val model: ScenicQueueViewModel
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // ON_RESUME also fires on each return to the foreground, so the gate is refreshed every
        // time, not only once.
        if (event == Lifecycle.Event.ON_RESUME) {
            model.refreshQueueGate()
        }
    }
}
