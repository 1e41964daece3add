package com.dalnovik.follow.ui.wildreport.viewmodel

import com.dalnovik.follow.ui.wildreport.model.WildReportFilter

/**
 * sharingReportId is nullable; null marks no report as sharing.
 */
data class WildReportListUiState(
    val selectedFilter: WildReportFilter,
    val reports: List<WildReportRecordInfo>,
    val isLoading: Boolean,
    val isLoadingMore: Boolean,
    val sharingReportId: Int?,
    val hasMore: Boolean,
    val page: Int,
    val total: Int
)
