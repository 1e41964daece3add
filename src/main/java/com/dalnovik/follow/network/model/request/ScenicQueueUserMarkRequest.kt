/*
 * Serializable request body carrying uid, scenic_id and an Int mark_as_freelance_photog flag;
 * queue_ban_days and operator_id default to null when not given.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class ScenicQueueUserMarkRequest(
    val uid: Long,
    val scenic_id: Long,
    val mark_as_freelance_photog: Int,
    val queue_ban_days: Int? = null,
    val operator_id: Int? = null,
)
