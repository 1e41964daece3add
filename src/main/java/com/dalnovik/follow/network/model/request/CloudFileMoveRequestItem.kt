/*
 * Describes one entry in a move request's list as an integer id and type.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

/**
 * Without SerialName, the keys are literally "id" and "type".
 */
@Serializable
data class CloudFileMoveRequestItem(
    val id: Int,
    val type: Int,
)
