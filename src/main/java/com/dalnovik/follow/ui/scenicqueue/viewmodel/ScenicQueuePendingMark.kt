/*
 * Holds a user id, queue number, masked phone and an integer freelance-photographer mark.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

data class ScenicQueuePendingMark(
    val uid: Long,
    val queueNo: String,
    val phoneMasked: String,
    val markAsFreelancePhotog: Int,
)
