/*
 * Pairs a spot's numeric id with its name.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

data class RemoteDroneSpot(val id: Int, val name: String)
