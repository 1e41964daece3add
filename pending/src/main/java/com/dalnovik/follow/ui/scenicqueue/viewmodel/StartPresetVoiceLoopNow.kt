/*
 * Replaces any running custom-text loop with a loop of the given phrase. It records the phrase as
 * the loop anchor on success, and clears the anchor and shows a toast on failure.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import com.hjq.toast.Toaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ScenicQueueSettingsViewModel.startPresetVoiceLoopNow(t: String) {
        // A running custom loop is stopped before the new one is started.
        if (aliyunNlsTtsManager.customTextLooping.value) {
            aliyunNlsTtsManager.stopCustomTextLoop()
        }
        val ok = aliyunNlsTtsManager.startCustomTextLoop(t)
        // The anchor state and the toast are handled on the main dispatcher.
        withContext(Dispatchers.Main) {
            if (ok) {
                _ttsLoopAnchorText.value = t
            } else {
                _ttsLoopAnchorText.value = null
                Toaster.show("播报失败，请检查网络与语音服务")
            }
        }
    }
