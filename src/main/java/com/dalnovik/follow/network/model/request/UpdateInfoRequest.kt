/*
 * Serializable body carrying an optional nickname and password, both defaulting to null.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class UpdateInfoRequest(
    var nickname: String? = null,
    var password: String? = null,
)
