/*
 * Holds the record id and queue number of a finish action.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

data class ScenicQueuePendingFinish(
    val recordId: Long,
    val queueNo: String,
)
