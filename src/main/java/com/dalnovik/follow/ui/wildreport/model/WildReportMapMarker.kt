/*
 * Holds what one map pin needs to render, from position and status labels to reporter, media and
 * radar entries, as one immutable value. Several defaults derive from earlier parameters, so
 * serverId and kind set clueId, the action label and processingStarted unless the caller passes
 * them.
 */
package com.dalnovik.follow.ui.wildreport.model

data class WildReportMapMarker(
    val id: String,
    val serverId: Int,
    val markerType: String,
    val title: String,
    val latitude: Double,
    val longitude: Double,
    val kind: WildReportMarkerKind,
    val statusText: String,
    val distanceText: String,
    val updatedAt: String,
    val summary: String,
    val detail: String,
    val reporterName: String = "",
    val reporterPhone: String = "",
    val images: List<String> = emptyList(),
    val displayTitle: String,
    val clueId: String = if (serverId > 0) serverId.toString() else "",
    val actionText: String = if (kind == WildReportMarkerKind.SELF) "刷新定位" else "导航到此",
    val nearestAbnormalText: String = "",
    val name: String,
    val storeName: String = "",
    val avatar: String = "",
    val isOnline: Boolean? = null,
    val reportContents: List<WildReportRadarContent> = emptyList(),
    val processingStarted: Boolean = kind == WildReportMarkerKind.PROCESSING,
    val completed: Boolean = false
) {
    /**
     * Only WILD and PROCESSING count as clues, so SELF pins are excluded.
     */
    val isReportClue: Boolean
        get() = kind == WildReportMarkerKind.WILD || kind == WildReportMarkerKind.PROCESSING
}
