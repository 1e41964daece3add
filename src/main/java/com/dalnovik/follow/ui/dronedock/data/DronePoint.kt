package com.dalnovik.follow.ui.dronedock.data

/**
 * distance is held as display text, not a number.
 */
data class DronePoint(val id: String, val name: String, val distance: String, val routes: List<String>, val address: String = "")

/** One route of a point as the preparation page lists it. */
data class DroneRoute(
    val id: String, val name: String, val description: String = "",
    val durationText: String = "", val filesText: String = "", val cost: String = "",
)
