package com.dalnovik.follow.ui.dronedock.remote.task

/** When each source role last showed an accepted frame; a role without one cannot be shown. */
internal class DroneVideoSelection {
    val lastFrameAt = mutableMapOf<String, Long>()

    fun unavailable(role: String) {
        lastFrameAt.remove(role)
    }
}
