/*
 * A timestamped text entry, listed in a map marker's reportContents.
 */
package com.dalnovik.follow.ui.wildreport.model

data class WildReportRadarContent(
    val time: String,
    val content: String
)
