/*
 * Models one serializable training question; id is read and written under the key question_id, and
 * its options are nested objects.
 */
package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrainingQuestionItem(
    @SerialName("question_id") val id: String,
    val order: Int,
    val type: TrainingQuestionType,
    val stem: String,
    val options: List<TrainingQuestionOption>,
)
