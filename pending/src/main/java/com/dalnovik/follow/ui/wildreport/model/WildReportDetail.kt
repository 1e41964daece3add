package com.dalnovik.follow.ui.wildreport.model

/**
 * Latitude and longitude are separately nullable; nothing here requires both to be present
 * together.
 */
internal data class WildReportDetail(
    val record: WildReportRecord,
    val evidences: List<WildReportEvidenceItem>,
    val paymentScreenshots: List<WildReportEvidenceItem>,
    val supplements: List<WildReportSupplementItem>,
    val handleEvidences: List<WildReportEvidenceItem>,
    val timeline: List<WildReportTimelineItem>,
    val latitude: Double?,
    val longitude: Double?,
    val handleRemark: String,
)
