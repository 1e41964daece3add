/*
 * Bundles a submitted record with separate image and video counts kept as plain integers.
 */
package com.dalnovik.follow.ui.wildreport.model

data class WildReportSubmitResult(
    val record: WildReportRecord,
    val imageCount: Int,
    val videoCount: Int
)
