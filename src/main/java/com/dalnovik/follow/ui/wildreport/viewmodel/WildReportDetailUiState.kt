package com.dalnovik.follow.ui.wildreport.viewmodel

import com.dalnovik.follow.ui.wildreport.model.WildReportDetail

/**
 * isLoading defaults to true, so a fresh state shows loading before any detail arrives.
 */
data class WildReportDetailUiState(
    val detail: WildReportDetail? = null,
    val isLoading: Boolean = true,
    val isSharing: Boolean = false
) {
    // The fallback entry is always empty, so it is only reported here.
    override fun toString(): String =
        "WildReportDetailUiState(fallback=null, detail=$detail, isLoading=$isLoading, isSharing=$isSharing)"
}
