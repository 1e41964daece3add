package com.dalnovik.follow.ui.wildreport.viewmodel

/**
 * No field has a default, so callers must supply every value.
 */
data class WildReportSupplementUiState(
    val text: String,
    val images: List<PreSelectedMedia>,
    val videos: List<PreSelectedMedia>,
    val isSubmitting: Boolean,
    val submitProgressText: String
)
