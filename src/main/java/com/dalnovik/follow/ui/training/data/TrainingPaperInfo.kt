package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The paper snapshot of an exam task. */
@Serializable
data class TrainingPaperInfo(
    @SerialName("paper_snapshot_id") val id: String,
    @SerialName("question_count") val questionCount: Int,
    @SerialName("pass_score") val passScore: Int,
    val scoring: String,
)
