/*
 * Wraps a nullable VirtualPhone; the virtual_phone key is still required, as it has no default.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PhotographerContactPhone(
    @SerialName("virtual_phone") val virtualPhone: VirtualPhone?
)
