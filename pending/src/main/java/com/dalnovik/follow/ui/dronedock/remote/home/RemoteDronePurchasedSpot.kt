package com.dalnovik.follow.ui.dronedock.remote.home

/**
 * routes is a mutable ArrayList, so copies sharing it see each other's changes.
 */
data class RemoteDronePurchasedSpot(
    val id: Int,
    val name: String,
    val available: Boolean,
    val cover: String?,
    val routes: ArrayList<RemoteDronePurchasedRoute>
)
