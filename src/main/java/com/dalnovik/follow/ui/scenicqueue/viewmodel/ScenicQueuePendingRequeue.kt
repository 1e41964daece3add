/*
 * Holds the record id and queue number of a requeue action.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

data class ScenicQueuePendingRequeue(
    val recordId: Long,
    val queueNo: String,
)
