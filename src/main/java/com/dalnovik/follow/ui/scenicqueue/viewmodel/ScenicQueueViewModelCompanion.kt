/*
 * Holds the log tag and the announcement repeat count used by the view model's extension
 * functions.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

object ScenicQueueViewModelCompanion {
    internal const val TAG = "ScenicQueueVM"
    internal const val TTS_SPEAK_REPEAT_COUNT = 3
}
