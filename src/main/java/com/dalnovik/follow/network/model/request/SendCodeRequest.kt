/*
 * Serializable body with a mobile number; source defaults to "app" when the caller omits it.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class SendCodeRequest(
    val source:String="app",
    val mobile:String,
)
