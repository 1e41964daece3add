package com.dalnovik.follow.ui.dronedock.remote.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Launches work on the home model in the given scope; classId picks which work. */
internal class RemoteDroneCoroutineLauncher(
    private val scope: CoroutineScope,
    private val model: RemoteDroneHomeViewModel,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // classId 0 refreshes; any other value, negatives included, runs the retry task. Each
        // invoke starts a new coroutine.
        when (classId) {
            0 -> scope.launch { model.refresh() }
            else -> scope.launch { remoteDroneRetryTask(model) }
        }
    }
}
