/*
 * Names the two socket actions that count as queue refresh events and tests an action string
 * against them.
 */
package com.dalnovik.follow.ui.scenicqueue.socket

object ScenicQueueSocketActions {
    const val QUEUE_UPDATED = "scenic_spot_queue_updated"
    const val TICKET_CALLED = "scenic_queue_ticket_called"

    fun isQueueRefreshAction(action: String): Boolean {
        return action == QUEUE_UPDATED || action == TICKET_CALLED
    }
}
