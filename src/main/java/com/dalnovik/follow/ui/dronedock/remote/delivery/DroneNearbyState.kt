/*
 * Holds an immutable snapshot of a nearby transfer's link, progress, error and expiry. The state
 * counts as active whenever url is set.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

data class DroneNearbyState(
    val url: String? = null,
    val phase: String = "尚未开始",
    val sent: Long = 0L,
    val total: Long = 0L,
    val error: String? = null,
    val expiresAtMillis: Long? = null,
) {
    val active: Boolean get() = url != null
}
