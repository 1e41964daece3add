/*
 * Carries an id with a numeric status and its text form, and each property takes its default when
 * missing.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ScenicQueuePassData(
    val id: Long = 0L,
    val status: Int = 0,
    val status_text: String = ""
)
