/*
 * Pairs a timeline entry's time, kept as a string rather than parsed, with its content text.
 */
package com.dalnovik.follow.ui.wildreport.model

data class WildReportTimelineItem(
    val time: String,
    val content: String
)
