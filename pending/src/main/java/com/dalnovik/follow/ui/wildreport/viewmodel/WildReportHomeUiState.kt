package com.dalnovik.follow.ui.wildreport.viewmodel

/**
 * No defaults, so every instance must supply all five fields.
 */
data class WildReportHomeUiState(
    val isLoading: Boolean,
    val isError: Boolean,
    val errorMessage: String,
    val noticeItems: List<WildReportNoticeItem>,
    val ruleGroups: List<WildReportRuleGroup>,
)
