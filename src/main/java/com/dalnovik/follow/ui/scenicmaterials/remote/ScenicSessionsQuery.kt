/*
 * Holds the filter for one paged scenic sessions request and turns it into string query parameters
 * after validating it; the mapper compares the server's echo against these same fields.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import java.time.LocalDate

data class ScenicSessionsQuery(
    val scenicId: Int,
    val routeId: Int? = null,
    val from: LocalDate? = null,
    val to: LocalDate? = null,
    val pageSize: Int = 20,
    val retentionDays: Int = 90,
) {
    fun params(page: Int): Map<String, String> {
        require(scenicId > 0 && page > 0) { "空境库查询参数无效" }
        routeId?.let { require(it > 0) { "航线身份无效" } }
        // Both dates must be set or both unset, and from may not come after to.
        require((from == null) == (to == null) && (from == null || to == null || from <= to)) {
            "请选择有效日期范围"
        }
        return buildMap {
            put("scenic_id", scenicId.toString())
            put("page", page.toString())
            put("page_size", pageSize.toString())
            put("retention_days", retentionDays.toString())
            // Unset optional filters are left out rather than sent empty.
            routeId?.let { put("air_line_id", it.toString()) }
            from?.let { put("date_from", it.toString()) }
            to?.let { put("date_to", it.toString()) }
        }
    }
}
