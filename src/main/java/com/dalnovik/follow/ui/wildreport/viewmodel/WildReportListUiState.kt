/*
 * Holds the report list screen state: the chosen filter, loaded records, paging counters and the
 * id of any report being shared.
 */
package com.dalnovik.follow.ui.wildreport.viewmodel

import com.dalnovik.follow.ui.wildreport.model.WildReportFilter
import com.dalnovik.follow.ui.wildreport.model.WildReportRecord

data class WildReportListUiState(
    val selectedFilter: WildReportFilter,
    val reports: List<WildReportRecord>,
    val isLoading: Boolean,
    val isLoadingMore: Boolean,
    val sharingReportId: Int?,
    val hasMore: Boolean,
    val page: Int,
    val total: Int
)
