/*
 * Full report view: the record, its evidence, payment-screenshot and handling media, supplements,
 * timeline, optional coordinates and the handling remark.
 */
package com.dalnovik.follow.ui.wildreport.model

data class WildReportDetail(
    val record: WildReportRecord,
    val evidences: List<WildReportMediaItem>,
    val paymentScreenshots: List<WildReportMediaItem>,
    val supplements: List<WildReportSupplementRecord>,
    val handleEvidences: List<WildReportMediaItem>,
    val timeline: List<WildReportTimelineItem>,
    val latitude: Double?,
    val longitude: Double?,
    val handleRemark: String,
)
