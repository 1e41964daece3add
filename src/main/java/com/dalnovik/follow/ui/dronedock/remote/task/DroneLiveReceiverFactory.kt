/*
 * Lets callers swap how the live video receiver is built; the Default instance builds a
 * DroneVolcReceiver.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import android.content.Context
import android.widget.FrameLayout
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics

fun interface DroneLiveReceiverFactory {
    fun create(
        context: Context,
        surface: FrameLayout,
        events: (DroneVolcEvent, String?) -> Unit,
        isActive: () -> Boolean,
        diagnostics: DroneTaskDiagnostics?,
    ): DroneRemoteVideoReceiver

    companion object {
        /**
         * Constructor reference whose parameters match create, so the SAM conversion forwards all
         * five arguments.
         */
        val Default: DroneLiveReceiverFactory = DroneLiveReceiverFactory(::DroneVolcReceiver)
    }
}
