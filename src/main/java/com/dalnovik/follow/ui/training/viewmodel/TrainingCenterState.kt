package com.dalnovik.follow.ui.training.viewmodel

import com.dalnovik.follow.ui.training.data.TrainingLearnerStatus
import com.dalnovik.follow.ui.training.data.TrainingRecordPreview
import com.dalnovik.follow.ui.training.data.TrainingSummary
import com.dalnovik.follow.ui.training.data.TrainingTaskPreview

/**
 * 我的练习页状态。
 */
data class TrainingCenterState(
    val tab: TrainingCenterTab = TrainingCenterTab.TASKS,
    val filter: TrainingLearnerStatus = TrainingLearnerStatus.PENDING,
    val keyword: String = "",
    val summary: TrainingSummary? = null,
    val tasks: List<TrainingTaskPreview> = emptyList(),
    val records: List<TrainingRecordPreview> = emptyList(),
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val error: String? = null,
    val unavailable: Boolean = false
)
