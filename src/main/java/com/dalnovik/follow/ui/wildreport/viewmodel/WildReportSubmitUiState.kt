/*
 * Holds the immutable state of the report submission form: busy flags for loading types, locating
 * and submitting, the entered text and chosen type, optional coordinates, and separate image,
 * video and payment-image lists.
 */
package com.dalnovik.follow.ui.wildreport.viewmodel

import com.dalnovik.follow.ui.wildreport.model.WildReportAttachment
import com.dalnovik.follow.ui.wildreport.model.WildReportType

/**
 * Every field has a default, so a no-argument instance is an empty form with no type selected and
 * null coordinates.
 */
data class WildReportSubmitUiState(
    val isLoadingTypes: Boolean = false,
    val isLocating: Boolean = false,
    val isSubmitting: Boolean = false,
    val submitProgressText: String = "",
    val reportTypes: List<WildReportType> = emptyList(),
    val selectedReportType: WildReportType? = null,
    val description: String = "",
    val contact: String = "",
    val locationAddress: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null,
    val images: List<WildReportAttachment> = emptyList(),
    val videos: List<WildReportAttachment> = emptyList(),
    val paymentImages: List<WildReportAttachment> = emptyList()
)
