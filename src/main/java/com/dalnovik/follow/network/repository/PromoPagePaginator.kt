/*
 * Fetches a promo page list page by page through fetchPage from page 1 and joins every page's
 * items into one page 1 response. A failed or data-less page ends the walk and its response is
 * returned, dropping items already gathered.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.response.PromoPageListResponse

/** 按 [pageSize] 连续请求各页，直至某页为空、不满一页或已拉全 [PromoPageListResponse.total] 条 */
object PromoPagePaginator {
    suspend fun loadAll(
        pageSize: Int,
        fetchPage: suspend (page: Int, pageSize: Int) -> NetworkResponse<PromoPageListResponse>
    ): NetworkResponse<PromoPageListResponse> {
        require(pageSize in 1..100) { "pageSize must be in 1..100" }
        var page = 1
        var last = fetchPage(page, pageSize)
        if (!last.isSucceeded) return last
        var part = last.data ?: return NetworkResponse(
            code = last.code,
            message = last.message ?: "宣传页列表数据为空"
        )
        val all = ArrayList(part.list)
        // Negative totals become 0, so all.size < total fails and only page 1 is read.
        var total = part.total.coerceAtLeast(0)
        // With pageSize 20 and total 45, pages return 20, 20 and 5 items; the short third page
        // ends the loop with 45 items.
        while (part.list.isNotEmpty() && part.list.size >= pageSize && all.size < total) {
            page++
            last = fetchPage(page, pageSize)
            if (!last.isSucceeded) return last
            part = last.data ?: return NetworkResponse(
                code = last.code,
                message = last.message ?: "宣传页列表数据为空"
            )
            total = part.total.coerceAtLeast(0)
            all.addAll(part.list)
        }
        return NetworkResponse(
            data = PromoPageListResponse(
                total = if (total == Int.MAX_VALUE) all.size else total,
                page = 1,
                pageSize = pageSize,
                list = all
            ),
            code = 100000,
            message = last.message
        )
    }
}
