package com.dalnovik.follow.ui.sample.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.network.model.response.MaterialDetailMediaItem

/** Selects the first media item for playback when its type is 2 and clears the completion flag. */
suspend fun ResetVideoPlayback(
    mediaList: List<MaterialDetailMediaItem>,
    actualSize: Int,
    currentPlayingIndex: MutableState<Int?>,
    videoPlayComplete: MutableState<Boolean?>,
) {
    // With an empty list or actualSize 0, both states stay untouched. Index 0 is read only after
    // the emptiness check.
    if (mediaList.isNotEmpty() && actualSize > 0 && mediaList[0].type == 2) {
        currentPlayingIndex.value = 0
        setMediaCarouselFlag(videoPlayComplete, false)
    }
}
