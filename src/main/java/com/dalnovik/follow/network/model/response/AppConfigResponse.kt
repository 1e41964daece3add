/*
 * Decodes app configuration carrying a single registration flag.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the enable_register key is absent, enableRegister decodes as false.
 */
@Serializable
data class AppConfigResponse(
    @SerialName("enable_register")
    val enableRegister: Boolean = false
)
