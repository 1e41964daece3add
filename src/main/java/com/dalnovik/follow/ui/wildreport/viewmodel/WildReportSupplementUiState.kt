/*
 * Holds supplement text, image and video attachments and submission progress; unlike the submit
 * state, every field must be given.
 */
package com.dalnovik.follow.ui.wildreport.viewmodel

import com.dalnovik.follow.ui.wildreport.model.WildReportAttachment

data class WildReportSupplementUiState(
    val text: String,
    val images: List<WildReportAttachment>,
    val videos: List<WildReportAttachment>,
    val isSubmitting: Boolean,
    val submitProgressText: String
)
