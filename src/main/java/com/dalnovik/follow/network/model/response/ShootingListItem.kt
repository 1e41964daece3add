/*
 * Models one shooting-list entry for kotlinx.serialization, using the property names as the JSON
 * keys.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys absent from the JSON decode as 0, empty text or null.
 */
@Serializable
data class ShootingListItem(
    val scenic_spot_id: Int = 0,
    val photog_uid: Int = 0,
    val scenic_spot_name: String = "",
    val staff_name: String = "",
    val photog_name: String = "",
    val status: Int = 0,
    val start_avg: Float? = null,
    val start: Float? = null,
)
