/*
 * Collects queue socket messages for as long as the calling coroutine runs and acts only on those
 * that pass every filter in turn: the socket is active, the action is a refresh action, and the
 * spot id is present and equals the stored punch spot id. Each rejected message is skipped, with a
 * log line except when the socket is inactive, and collection goes on.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import com.dalnovik.follow.ui.scenicqueue.socket.ScenicQueueSocketActions
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueViewModelCompanion.TAG
import com.dalnovik.follow.utils.LogUtils

/**
 * 监听排队 socket 消息：队列更新时刷新数据，票据被呼叫时交由 handleRemoteTicketCalled 处理。
 */
internal suspend fun ScenicQueueViewModel.observeQueueSocketRefresh() {
    queueSocketBridge.refreshMessages.collect { message ->
        if (!queueSocketActive) return@collect
        val action = message.data?.action.orEmpty()
        val params = message.data?.params
        LogUtils.d(
            TAG,
            "socket event received: code=${message.code}, action=$action, " +
                    "spotId=${params?.scenicSpotId}, recordId=${params?.recordId}, " +
                    "operatorUid=${params?.operatorUid}, eventId=${params?.eventId}"
        )
        if (!ScenicQueueSocketActions.isQueueRefreshAction(action)) {
            LogUtils.d(TAG, "socket event ignored: action mismatch")
            return@collect
        }

        val changedSpotId = params?.scenicSpotId
        if (changedSpotId == null) {
            LogUtils.e(TAG, "socket event ignored: missing scenic spot id")
            return@collect
        }

        val currentSpotId =
            appStore.getScenicQueuePunchSpotId().toLongOrNull()
        if (currentSpotId == null) {
            LogUtils.e(TAG, "socket event ignored: current scenic spot id invalid")
            return@collect
        }
        if (changedSpotId != currentSpotId) {
            LogUtils.d(
                TAG,
                "socket event ignored: changedSpotId=$changedSpotId currentSpotId=$currentSpotId"
            )
            return@collect
        }

        // The update action refreshes the stats first, then the current and skipped queues. The
        // ticket-called action passes params, already known to be non-null, to
        // handleRemoteTicketCalled. Any other action that passed isQueueRefreshAction does
        // nothing.
        when (action) {
            "scenic_spot_queue_updated" -> {
                refreshQueueStats()
                refreshCurrentQueue(true)
                refreshSkippedQueue(true)
            }
            "scenic_queue_ticket_called" -> handleRemoteTicketCalled(params)
        }
    }
}
