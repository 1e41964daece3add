package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One saved answer of a draft page. */
@Serializable
data class TrainingDraftItem(
    @SerialName("question_id") val questionId: String,
    val order: Int,
    @SerialName("selected_option_ids") val selectedOptionIds: List<String>,
)
