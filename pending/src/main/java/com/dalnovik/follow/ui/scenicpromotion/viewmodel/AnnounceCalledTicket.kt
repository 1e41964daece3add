/*
 * Announces a called ticket by voice. It fetches the selected spot's queue bundle, applies it, and
 * finds the ticket's queue code. It then collects the codes of the next few waiting tickets. It
 * speaks a call prompt and then a waiting prompt, with the hero video muted throughout.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

import com.dalnovik.follow.voice.tts.formatScenicQueueNoForTts

/**
 * 叫号后的语音播报：
 * 1) 播放叫号提示；
 * 2) 播放后续若干名等待提示，人数由 [resolveAutoCallAheadCount] 决定。
 *
 * 播报期间主视频静音，结束后恢复。
 *
 * @param ticketRecordId 叫到的票据 id；≤0 时跳过语音（无法取排队号）
 */
internal suspend fun ScenicPromotionViewModel.announceCalledTicket(ticketRecordId: Long) {
    // A missing bundle ends the call silently; otherwise it is applied before any speech.
    val bundle = fetchQueueBundleForSelectedSpot() ?: return
    applyQueueBundle(bundle)
    val homeItems = bundle.homeItems
    val recordId = ticketRecordId

    val callTicketNo =
        if (recordId >= 1L) {
            homeItems.firstOrNull { it.id == recordId }?.queue_code?.trim()?.takeIf { it.isNotEmpty() }
        } else {
            null
        }
    if (callTicketNo.isNullOrBlank()) {
        DebugLog.d("ScenicPromotionVM", "called announcement skipped: queue code missing for recordId=$recordId")
        return
    }

    val advise = resolveAutoCallAheadCount(bundle.setting)
    val waitingNos =
        if (advise >= 1 && recordId >= 1L) {
            val idx = homeItems.indexOfFirst { it.id == recordId }
            if (idx < 0) {
                emptyList()
            } else {
                // Takes up to advise items after the called one; e.g. called at index 2 with
                // advise 3 gives indices 3–5, fewer near the list end, and blank codes are
                // dropped.
                homeItems.drop(idx + 1).take(advise).mapNotNull { item ->
                    item.queue_code.orEmpty().trim().takeIf { it.isNotEmpty() }
                }
            }
        } else {
            emptyList()
        }

    // Unmuting sits in finally, so a failed or cancelled speak still restores the video.
    _heroVideoMuted.value = true
    try {
        aliyunNlsTtsManager.speakPlainTextOnceAwait(
            "${formatScenicQueueNoForTts(callTicketNo)}，请到拍摄区域，准备拍摄。",
        )
        if (waitingNos.isNotEmpty()) {
            aliyunNlsTtsManager.speakPlainTextOnceAwait("请${waitingNos.joinToString(" ")} 到等候区域，准备拍摄。")
        }
    } finally {
        _heroVideoMuted.value = false
    }
}
