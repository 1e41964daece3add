/*
 * One submitted report's number, type, status and place; serverId may be null, while media counts,
 * phone and handler info default to zero, empty or null.
 */
package com.dalnovik.follow.ui.wildreport.model

data class WildReportRecord(
    val serverId: Int?,
    val complaintNo: String,
    val title: String,
    val reportType: WildReportType,
    val status: WildReportStatus,
    val statusText: String,
    val location: String,
    val submitTime: String,
    val description: String,
    val phoneNumber: String = "",
    val imageCount: Int = 0,
    val videoCount: Int = 0,
    val handlerInfo: WildReportHandlerInfo? = null
)
