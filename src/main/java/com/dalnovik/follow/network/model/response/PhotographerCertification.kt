/*
 * Carries a photographer's platform and scenic certification flags; with no defaults, JSON missing
 * either key fails to decode.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PhotographerCertification(
    @SerialName("platform_certification_status") val platformCertificationStatus: Boolean,
    @SerialName("scenic_certification_status") val scenicCertificationStatus: Boolean,
)
