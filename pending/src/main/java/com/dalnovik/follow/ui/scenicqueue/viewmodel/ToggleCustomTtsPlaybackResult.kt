/*
 * Applies a playback toggle's outcome: success stores the text as the loop anchor, and failure
 * clears the anchor and shows a toast.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import com.hjq.toast.Toaster

fun ScenicQueueSettingsViewModel.toggleCustomTtsPlaybackResult(
        ok: Boolean,
        t: String,
    ) {
        if (ok) {
            _ttsLoopAnchorText.value = t
        } else {
            _ttsLoopAnchorText.value = null
            Toaster.show("播报失败，请检查网络与语音服务")
        }
    }
