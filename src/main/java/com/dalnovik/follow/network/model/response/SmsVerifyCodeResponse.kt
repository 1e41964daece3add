/*
 * Decodes a reply holding only msg, which has no default, so decoding fails when msg is missing.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class SmsVerifyCodeResponse(
    val msg: String,
)
