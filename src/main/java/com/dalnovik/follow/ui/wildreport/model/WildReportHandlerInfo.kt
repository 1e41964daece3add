/*
 * Handler name and phone, processing and processed times as strings, opinion, and completion
 * media.
 */
package com.dalnovik.follow.ui.wildreport.model

data class WildReportHandlerInfo(
    val handlerName: String,
    val handlerPhone: String,
    val processingAt: String,
    val processedAt: String,
    val processOpinion: String,
    val completionMedia: List<String>,
)
