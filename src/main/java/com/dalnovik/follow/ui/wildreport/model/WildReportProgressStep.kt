/*
 * One timeline step: title, time text and its display state.
 */
package com.dalnovik.follow.ui.wildreport.model

data class WildReportProgressStep(
    val id: String,
    val title: String,
    val timeText: String,
    val state: WildReportProgressStepState
)
