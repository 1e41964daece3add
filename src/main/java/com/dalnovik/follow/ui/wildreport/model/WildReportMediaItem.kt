/*
 * Describes one attached report file; isVideo is true only when fileType is 2.
 */
package com.dalnovik.follow.ui.wildreport.model

data class WildReportMediaItem(
    val url: String,
    val fileName: String,
    val fileType: Int,
    val label: String
) {
    val isVideo: Boolean
        get() = fileType == 2
}
