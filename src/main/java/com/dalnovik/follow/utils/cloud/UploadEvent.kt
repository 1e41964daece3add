/*
 * Represents upload outcomes: progress with percent and bytes, success with URL, or failure
 * message.
 */
package com.dalnovik.follow.utils.cloud

sealed class UploadEvent {
    data class Progress(val percent: Int, val uploaded: Long) : UploadEvent()
    data class Success(val url: String) : UploadEvent()
    data class Failure(val message: String) : UploadEvent()
}
