/*
 * Ties an integer value to a display label; equality compares both the value and the label.
 */
package com.dalnovik.follow.ui.wildreport.model

data class WildReportType(
    val value: Int,
    val label: String
)
