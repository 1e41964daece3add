/*
 * Holds a decoded storage reply: base URL, endpoint, region, bucket, a credentials entity and an
 * expiry in seconds.
 */
package com.dalnovik.follow.network.model.response

import com.dalnovik.follow.network.model.entity.CredentialsEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The base_url key maps to baseUrl, while expire_seconds keeps its snake_case name as its key.
 */
@Serializable
data class AliyunOSSResponse(
    @SerialName("base_url") val baseUrl: String,
    val endpoint: String,
    val region: String,
    val bucket: String,
    val expire_seconds: Int,
    val credentials: CredentialsEntity
)
