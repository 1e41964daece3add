/*
 * Bundles clips captured together at one time, tied to a route by id.
 */
package com.dalnovik.follow.ui.scenicmaterials.data

import java.time.LocalDateTime

data class ScenicMaterialGroup(
    val id: String,
    val routeId: String,
    val capturedAt: LocalDateTime,
    val clips: List<ScenicMaterialClip>
)
