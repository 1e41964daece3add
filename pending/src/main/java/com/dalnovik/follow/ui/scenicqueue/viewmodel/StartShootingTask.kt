/*
 * Asks the view model to announce the tickets that follow the given queue number.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

private class StartShootingTask(
    private val model: ScenicQueueViewModel,
    private val qn: String,
) {
    suspend fun run() {
        model.speakFollowingTicketsAfter(qn)
    }
}
