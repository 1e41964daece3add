package com.dalnovik.follow.ui.dronedock.data

/**
 * distance is held as display text, not a number.
 */
data class DronePoint(val id: String, val name: String, val distance: String, val routes: List<String>)
