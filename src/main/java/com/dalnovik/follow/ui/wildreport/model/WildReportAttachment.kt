/*
 * Attachment for a report: path, name, kind, and the uploaded URL, which is null by default.
 */
package com.dalnovik.follow.ui.wildreport.model

data class WildReportAttachment(
    val id: String,
    val path: String,
    val fileName: String,
    val kind: WildReportAttachmentKind,
    val uploadedUrl: String? = null,
)
