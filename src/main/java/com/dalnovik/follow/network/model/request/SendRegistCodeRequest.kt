/*
 * Serializable body holding only a phone number; unlike SendCodeRequest, it has no source field.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class SendRegistCodeRequest(
    val phone: String,
)
