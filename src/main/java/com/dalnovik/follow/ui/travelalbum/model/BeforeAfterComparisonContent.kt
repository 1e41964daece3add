/*
 * Pairs before and after image URLs with their labels; usable only when both URLs are non-blank.
 */
package com.dalnovik.follow.ui.travelalbum.model

data class BeforeAfterComparisonContent(
    val beforeUrl: String,
    val afterUrl: String,
    val beforeLabel: String,
    val afterLabel: String,
) {
    val isValid: Boolean get() = beforeUrl.isNotBlank() && afterUrl.isNotBlank()
}
