/*
 * Carries five integer star scores, a text body and a creation-time string, decoded with
 * kotlinx.serialization.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent JSON keys decode as zero or an empty string.
 */
@Serializable
data class OrderComment(
    val star_shooting: Int = 0,
    val star_retouching: Int = 0,
    val star_scenery: Int = 0,
    val star_service: Int = 0,
    val star_camera: Int = 0,
    val content: String = "",
    val created_at: String = ""
)
