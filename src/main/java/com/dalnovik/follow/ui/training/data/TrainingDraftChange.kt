/*
 * Holds one question's selected option ids, read from and written to the snake_case JSON keys
 * question_id and selected_option_ids.
 */
package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrainingDraftChange(
    @SerialName("question_id") val questionId: String,
    @SerialName("selected_option_ids") val selectedOptionIds: List<String>,
)
