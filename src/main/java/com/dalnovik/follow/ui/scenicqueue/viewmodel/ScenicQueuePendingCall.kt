/*
 * Holds the record id and queue number of a call, with a recall flag.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

data class ScenicQueuePendingCall(
    val recordId: Long,
    val queueNo: String,
    val isRecall: Boolean,
)
