/*
 * Serializable record of one question's order, selected option ids and base option ids.
 */
package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.Serializable

@Serializable
data class TrainingPendingDraftAnswer(
    val questionId: String,
    val order: Int,
    val selectedOptionIds: List<String>,
    val baseOptionIds: List<String>,
)
