/*
 * Picks a salesperson display name by falling through three candidates in order.
 */
package com.dalnovik.follow.network.model.entity

/** 业务员展示名：优先摄影师备注名，其次 primaryName，最后 fallbackName。 */
fun saleUserDisplayName(
    photogRemarkName: String,
    primaryName: String,
    fallbackName: String = "",
): String = when {
    // Empty or whitespace-only names count as absent and are skipped.
    photogRemarkName.isNotBlank() -> photogRemarkName
    primaryName.isNotBlank() -> primaryName
    else -> fallbackName
}
