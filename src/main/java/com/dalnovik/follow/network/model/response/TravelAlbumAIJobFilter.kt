/*
 * Enumerates job filters, each pairing an apiValue string with a display title.
 */
package com.dalnovik.follow.network.model.response

enum class TravelAlbumAIJobFilter(
    val apiValue: String,
    val title: String,
) {
    ALL("all", "全部"),
    IN_PROGRESS("in_progress", "进行中"),
    COMPLETED("completed", "已完成"),
    FAILED("failed", "失败");
}
