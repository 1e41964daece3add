/*
 * Holds the bank-info update reply as a single required string.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * With no default on data, decoding fails when that key is absent.
 */
@Serializable
data class UpdateBankInfoResponse(
    val data: String
)
