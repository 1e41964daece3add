/*
 * Announces a called queue number by speech and starts shooting only after the announcements have
 * finished.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueViewModelCompanion.TTS_SPEAK_REPEAT_COUNT
import com.dalnovik.follow.voice.tts.formatScenicQueueNoForTts

/**
 * 人声播报 3 次叫号提示，完成后开始拍摄。
 *
 * @param recordId 记录 ID。
 * @param queueNo 排号。
 */
internal suspend fun ScenicQueueViewModel.applyCallSuccessLocally(recordId: Long, queueNo: String) {
    // Repeats TTS_SPEAK_REPEAT_COUNT (3) times, and each call is awaited, so the three
    // announcements play one after another before startShooting.
    repeat(TTS_SPEAK_REPEAT_COUNT) {
        val formattedQueueNo = queueNo.formatScenicQueueNoForTts()
        aliyunNlsTtsManager.speakPlainTextOnceAwait("${formattedQueueNo}，请到拍摄区域，准备拍摄。")
    }
    startShooting(recordId, queueNo)
}
