package com.dalnovik.follow.ui.dronedock.remote.home

/**
 * reason may be null; samples may be empty.
 */
data class RemoteDronePurchasedRoute(
    val id: Int,
    val name: String,
    val available: Boolean,
    val reason: String?,
    val samples: List<RemoteDronePurchaseSample>
)
