/*
 * Holds the home screen state: loading and error flags, error text, notices and rule groups.
 */
package com.dalnovik.follow.ui.wildreport.viewmodel

import com.dalnovik.follow.ui.wildreport.model.WildReportRuleGroup

data class WildReportHomeUiState(
    val isLoading: Boolean,
    val isError: Boolean,
    val errorMessage: String,
    val noticeItems: List<String>,
    val ruleGroups: List<WildReportRuleGroup>,
)
