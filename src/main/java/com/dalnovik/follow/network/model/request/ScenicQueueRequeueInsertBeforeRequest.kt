/*
 * Serializable request body holding a record_id and an operator_id; the serialized keys are these
 * snake_case property names.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class ScenicQueueRequeueInsertBeforeRequest(
    val record_id: Long,
    val operator_id: Int,
)
