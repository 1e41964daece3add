/*
 * Serializable access key pair, security token and expiration, all held as plain strings.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.Serializable

@Serializable
data class CredentialsEntity(
    val access_key_id: String,
    val access_key_secret: String,
    val security_token: String,
    val expiration: String
)
