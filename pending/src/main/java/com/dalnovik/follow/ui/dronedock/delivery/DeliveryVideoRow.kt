/*
 * Draws one lazy list row from the group of videos at index i, giving each video an equal-width
 * column with a thumbnail, a checkbox laid over it and two caption lines. A thumbnail click builds
 * a PreviewVideoClick around the shared previewVideo state, and a checkbox change goes to an
 * OrderSelectClick built with the model. The checked status is read from state on each
 * recomposition, so the checkbox shows whatever selection that state holds.
 */
package com.dalnovik.follow.ui.dronedock.delivery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.ui.dronedock.media.DemoThumbnail
import com.dalnovik.follow.ui.dronedock.media.MediaBlue
import com.dalnovik.follow.ui.dronedock.media.MediaInk
import com.dalnovik.follow.ui.dronedock.media.MediaMuted
import com.dalnovik.follow.ui.dronedock.view.OrderSelectClick

/**
 * items holds the videos already grouped into rows, and each invoke call draws one group.
 */
internal class DeliveryVideoRow(
    private val items: List<List<DroneDeliveryVideo>>,
    private val model: DroneDeliveryViewModel,
    private val previewVideo: MutableState<DroneDeliveryVideo?>,
    private val state: State<DroneDeliveryState>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Every column gets weight 1f, so the videos split the width left after the 12dp gaps
            // equally; with two videos, each takes half of it.
            items[i].forEach { video ->
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The Box lets the checkbox be aligned to the thumbnail's top-end corner and
                    // drawn over the image.
                    Box {
                        DemoThumbnail(
                            imageRes = video.image,
                            durationText = video.title,
                            strong = true,
                            onClick = remember(video) { PreviewVideoClick(previewVideo, video) },
                            modifier = Modifier.fillMaxWidth()
                        )
                        // Selection is matched by video id in state.selected, so a video shows as
                        // checked whenever its id is in that collection.
                        val selectedVideo = state.value.selected.contains(video.id)
                        // The test tag embeds the video id, so each checkbox gets its own tag as
                        // long as ids differ.
                        Checkbox(
                            checked = selectedVideo,
                            onCheckedChange = remember(model, video) { OrderSelectClick(model, video) },
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .testTag("drone.delivery.select.${video.id}"),
                            colors = CheckboxDefaults.colors(
                                checkedColor = MediaBlue,
                                uncheckedColor = Color.White
                            )
                        )
                    }
                    Text(
                        text = video.title,
                        color = MediaInk,
                        fontSize = 13.sp,
                        modifier = Modifier.padding(top = 6.dp)
                    )
                    // This caption is fixed text and reads the same for every video.
                    Text(
                        text = "00:03 · 本地示例",
                        color = MediaMuted,
                        fontSize = 11.sp
                    )
                }
            }
            // A lone video keeps half the row width
            if (items[i].size == 1) {
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
