/*
 * Pairs an order number with an image URL as one immutable value.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

data class RemoteDroneConfirmation(
    val orderNumber: String,
    val imageUrl: String
)
