/*
 * Holds the record id and queue number of a skip action.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

data class ScenicQueuePendingSkip(
    val recordId: Long,
    val queueNo: String,
)
