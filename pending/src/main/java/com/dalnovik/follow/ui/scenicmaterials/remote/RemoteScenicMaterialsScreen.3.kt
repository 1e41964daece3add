package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.R

// Selection mark overlay drawn in the top-start corner of a remote clip card.
@Composable
private fun RemoteClipCardContent(
    selected: Boolean,
    item: RemoteScenicClip,
    checked: Boolean,
) {
    Box(
        modifier = Modifier
            .semantics {
                // The spoken label depends only on selected, not checked, and includes the clip
                // name in either state.
                contentDescription = if (selected) {
                    appString(R.string.scenic_copilot_remote_clip_selected, item.name)
                } else {
                    appString(R.string.scenic_copilot_remote_clip_select, item.name)
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Arguments are passed by position, and selected and checked are both Boolean, so swapping
        // them still compiles.
        ScenicSelectionMark(
            selected,
            Color.White,
            checked,
            Modifier.size(25.dp),
        )
    }
}
