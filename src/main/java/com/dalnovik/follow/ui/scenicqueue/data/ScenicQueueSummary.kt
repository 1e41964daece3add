package com.dalnovik.follow.ui.scenicqueue.data

/** The queue's head count and average wait (the Kotlin form of ScenicQueueSummary.java in pending). */
data class ScenicQueueSummary(
    val peopleInQueue: Int,
    val avgWaitMinutes: Int,
)
