package com.dalnovik.follow.ui.dronedock.remote.task

import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.FeatureTransport

/** A task page's live-video receiver: initialized, started with the session, released on leaving. */
interface DroneRemoteVideoReceiver {
    fun initialize(onClosed: () -> Unit): Result<Unit>

    /** Connects the live sources; the result is the first source's role. */
    suspend fun start(context: DroneBusinessContext, transport: FeatureTransport): Result<String>

    fun release()
}
