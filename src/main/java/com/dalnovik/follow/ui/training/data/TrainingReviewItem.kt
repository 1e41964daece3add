/*
 * Holds one reviewed question from a training attempt as decoded from JSON, with each property
 * bound to its snake_case key through SerialName.
 */
package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * isCorrect is taken as sent and is never derived by comparing selectedOptionIds with
 * correctOptionIds.
 */
@Serializable
public data class TrainingReviewItem(
    @SerialName("question_id")
    public val id: String,
    @SerialName("order")
    public val order: Int,
    @SerialName("type")
    public val type: TrainingQuestionType,
    @SerialName("stem")
    public val stem: String,
    @SerialName("options")
    public val options: List<TrainingQuestionOption>,
    @SerialName("selected_option_ids")
    public val selectedOptionIds: List<String>,
    @SerialName("correct_option_ids")
    public val correctOptionIds: List<String>,
    @SerialName("is_correct")
    public val isCorrect: Boolean,
    @SerialName("explanation")
    public val explanation: String,
)
