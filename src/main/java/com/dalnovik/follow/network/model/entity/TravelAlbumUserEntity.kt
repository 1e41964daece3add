/*
 * Serializable user record with a numeric id and phone string.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when id or phone is missing.
 */
@Serializable
data class TravelAlbumUserEntity(
    val id: Int = 0,
    val phone: String = ""
)
