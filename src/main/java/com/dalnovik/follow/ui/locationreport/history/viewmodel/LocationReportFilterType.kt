package com.dalnovik.follow.ui.locationreport.history.viewmodel

/** Report-type filter of the location report history; [typeCode] is the list request's type (0 = all). */
enum class LocationReportFilterType(val typeCode: Int, val displayName: String) {
    ALL(0, "全部"),
    IMMEDIATE(1, "立即上报"),
    MARKED(2, "标记上报"),
    OFFLINE(3, "离线上报"),
}
