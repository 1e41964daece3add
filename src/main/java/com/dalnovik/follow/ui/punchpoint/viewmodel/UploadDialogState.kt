/*
 * Holds an upload dialog's title and progress. Its hashCode and toString both include a visible
 * value that is fixed at true.
 */
package com.dalnovik.follow.ui.punchpoint.viewmodel

/**
 * 上传对话框状态（始终可见）
 */
data class UploadDialogState(val title: String, val progress: Int) {

    override fun hashCode(): Int =
        (true.hashCode() * 31 + title.hashCode()) * 31 + progress.hashCode()

    override fun toString(): String =
        "UploadDialogState(visible=true, title=$title, progress=$progress)"
}
