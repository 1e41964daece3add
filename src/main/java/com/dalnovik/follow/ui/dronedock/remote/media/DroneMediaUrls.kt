package com.dalnovik.follow.ui.dronedock.remote.media

import java.net.URI

/** The trimmed url when it is an absolute http(s) address with a host; null otherwise. */
fun droneMediaUrl(url: String?): String? {
    val value = url?.trim().orEmpty()
    val uri = runCatching { URI(value) }.getOrNull() ?: return null
    return value.takeIf { uri.scheme?.lowercase() in setOf("http", "https") && !uri.host.isNullOrBlank() }
}

/** Paid orders still open for shooting and delivery: status below 30 (30 is visitor-confirmed). */
fun Int?.isActiveDroneOrderStatus(): Boolean = this != null && this in 1 until 30
