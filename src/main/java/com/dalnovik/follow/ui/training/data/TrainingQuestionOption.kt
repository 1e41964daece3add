/*
 * One serializable answer option for a question; its id is read and written under the key
 * option_id.
 */
package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrainingQuestionOption(
    @SerialName("option_id") val id: String,
    val text: String,
)
