/*
 * Holds one shooting file entry decoded by kotlinx.serialization; missing fields fall back to
 * empty or zero defaults.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ShootingFileItem(
    val file_name: String = "",
    val file_url: String = "",
    val file_type: Int = 0,
    val file_size: Int = 0,
    val cover_url: String = ""
)
