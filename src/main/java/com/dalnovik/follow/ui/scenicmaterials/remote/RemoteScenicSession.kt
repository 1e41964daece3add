/*
 * One captured session, with its scenic and route ids, capture time and count.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import java.time.LocalDateTime

data class RemoteScenicSession(
    val id: Int,
    val scenicId: Int,
    val routeId: Int,
    val routeName: String,
    val capturedAt: LocalDateTime,
    val count: Int,
)
