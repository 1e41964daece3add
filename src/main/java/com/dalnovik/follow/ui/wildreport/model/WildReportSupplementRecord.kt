/*
 * Holds one supplement's id, submit time as a string, its text and a mutable list of media items.
 */
package com.dalnovik.follow.ui.wildreport.model

data class WildReportSupplementRecord(
    val id: String,
    val submitTime: String,
    val text: String,
    val media: ArrayList<WildReportMediaItem>
)
