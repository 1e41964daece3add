/*
 * Suspends until one value arrives on the refresh channel, consuming it.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import kotlinx.coroutines.channels.Channel

internal suspend fun awaitRefreshPrompt(refresh: Channel<Unit>) {
    refresh.receive()
}
