/*
 * Starts looping speech of the given text, then passes whether it started to the view model.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runCustomTtsPlayback(
    model: ScenicQueueSettingsViewModel,
    text: String
) {
    val started = model.aliyunNlsTtsManager.startCustomTextLoop(text)
    // The playback state is applied on the main thread, whichever dispatcher called this.
    withContext(Dispatchers.Main) {
        model.applyCustomTtsPlaybackState(started, text)
    }
}
