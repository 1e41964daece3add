/*
 * Serializable request holding a nullable status plus page number and size.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

/**
 * Property names such as page_size become the serialized keys unchanged.
 */
@Serializable
data class PointWithdrawListRequest(
    val status: Int?,
    val page: Int,
    val page_size: Int
)
