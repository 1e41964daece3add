package com.dalnovik.follow.ui.training.data

import java.io.File
import java.util.Locale
import java.util.UUID

/** A downloaded attachment in the preview cache, ready to show. */
data class TrainingPreviewDocument(val file: File, val format: TrainingPreviewFormat, val name: String, val requestId: String = UUID.randomUUID().toString())

/** The attachment formats the course page can preview. */
enum class TrainingPreviewFormat(val extension: String, val mimeType: String) {
    PDF("pdf", "application/pdf"),
    DOCX("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
    TXT("txt", "text/plain"),
    MD("md", "text/markdown");

    companion object {
        /** By the file name's extension, else by the MIME type; null when neither is supported. */
        fun resolve(name: String, mimeType: String): TrainingPreviewFormat? {
            val extension = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
            val type = mimeType.substringBefore(';').trim().lowercase(Locale.ROOT)
            return entries.firstOrNull { it.extension == extension } ?: entries.firstOrNull { it.mimeType == type }
        }
    }
}
