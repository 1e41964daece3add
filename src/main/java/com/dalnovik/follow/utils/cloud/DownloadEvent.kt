/*
 * Events a download reports: progress with byte counts, success, or failure with a message.
 */
package com.dalnovik.follow.utils.cloud

sealed class DownloadEvent {
    data class Progress(val percent: Int, val downloaded: Long, val total: Long) : DownloadEvent()
    data object Success : DownloadEvent()
    data class Failure(val message: String) : DownloadEvent()
}
