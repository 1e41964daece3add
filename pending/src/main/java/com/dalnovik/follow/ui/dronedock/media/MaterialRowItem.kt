/*
 * Renders one row of the drone media grid as a lazy-list item. The index picks a list of media
 * entries, and each entry becomes an equal-width column holding a thumbnail, an optional selection
 * button, its title, a coloured status label and, while downloading, a progress bar. Tapping a
 * thumbnail writes the entry's id into the shared previewId state, while the selection button
 * calls toggleSelect on the view model. The row keeps no state of its own: the selected set and
 * the selectionLocked flag are read from the shared DroneMediaState on each composition.
 */
package com.dalnovik.follow.ui.dronedock.media

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Implements the lazy-list item lambda as a class, so invoke receives the LazyItemScope receiver
 * plus the index; items needs an entry for every index the list requests, because an index past
 * the end makes items[index] throw.
 */
private class MaterialRowItem(
    private val items: List<List<DroneMediaItem>>,
    private val model: DroneMediaViewModel,
    private val previewId: MutableState<String?>,
    private val state: State<DroneMediaState>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val rowItems = items[index]
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            for (mediaItem in rowItems) {
                val mediaStatus = mediaItem.status
                // Status label colour, chosen by the status's position in DroneMediaStatus.
                val statusColor = when (mediaStatus.ordinal) {
                    // Ordinals 0 and 9 share the green colour, and 3, 7 and 8 share one fixed
                    // colour; any other ordinal gets the muted colour, so reordering the enum
                    // changes which label gets which colour.
                    0 -> MediaGreen
                    3, 7, 8 -> Color(0xFFD46B62)
                    9 -> MediaGreen
                    else -> MediaMuted
                }
                // Giving every column weight 1 splits the row width evenly among its entries,
                // after the 12 dp gaps between them.
                Column(Modifier.weight(1f)) {
                    Box {
                        // The click lambda is remembered per media item and rebuilt only when the
                        // item changes. Entries that are uploading, failed to upload or are
                        // unavailable get a disabled thumbnail, so they cannot open a preview.
                        DemoThumbnail(
                            item = mediaItem.image,
                            label = mediaItem.title,
                            isVideo = mediaItem.isVideo,
                            onClick = remember(mediaItem) { { previewId.value = mediaItem.id } },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = mediaStatus !in setOf(
                                DroneMediaStatus.UPLOADING,
                                DroneMediaStatus.UPLOAD_FAILED,
                                DroneMediaStatus.UNAVAILABLE,
                            ),
                        )
                        val mediaId = mediaItem.id
                        // The button also stays visible for an entry already in the selected set,
                        // even when selectable is false.
                        if (mediaItem.selectable || mediaId in state.value.selected) {
                            IconButton(
                                onClick = remember(model, mediaItem) { { model.toggleSelect(mediaId) } },
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .size(44.dp)
                                    .testTag("drone.materials.select.$mediaId"),
                                enabled = !state.value.selectionLocked,
                            ) {
                                // Reading the selected set here makes the icon follow the current
                                // state: a check in the blue tint when selected, an empty white
                                // circle otherwise.
                                val isSelected = mediaId in state.value.selected
                                Icon(
                                    if (isSelected) Icons.Default.CheckCircle else Icons.Default.RadioButtonUnchecked,
                                    "选择${mediaItem.title}",
                                    Modifier.background(Color.Black.copy(0.12f), CircleShape),
                                    tint = if (isSelected) MediaBlue else Color.White,
                                )
                            }
                        }
                    }
                    Text(
                        text = mediaItem.title,
                        modifier = Modifier.padding(top = 7.dp),
                        color = MediaInk,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(mediaStatus.title, Modifier.padding(top = 4.dp), color = statusColor, fontSize = 11.sp)
                    if (mediaStatus == DroneMediaStatus.DOWNLOADING) {
                        // The progress lambda reads mediaItem.progress when it is called and is
                        // rebuilt whenever a new item instance arrives; the empty
                        // drawStopIndicator draws no end marker.
                        LinearProgressIndicator(
                            progress = remember(mediaItem) {
                                { mediaItem.progress }
                            },
                            Modifier.fillMaxWidth().padding(top = 6.dp),
                            color = MediaBlue,
                            drawStopIndicator = {},
                        )
                    }
                }
            }
            // With a single entry, the spacer takes the other half of the width, so a lone item is
            // never stretched across the full row.
            if (rowItems.size == 1) Spacer(Modifier.weight(1f))
        }
    }

}
