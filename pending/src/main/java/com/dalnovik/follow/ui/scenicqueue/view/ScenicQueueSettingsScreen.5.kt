package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTokens
import com.dalnovik.follow.ui.scenicqueue.theme.ScenicQueueTypography
import kotlin.math.abs
import kotlin.math.roundToInt

@Composable
private fun PresetVoiceSwipeRow(
    text: String,
    index: Int,
    swipeOpenSlot: Int?,
    onSwipeOpenSlotChange: (Int?) -> Unit,
    isPlaying: Boolean,
    onTogglePause: () -> Unit,
    onPlay: () -> Unit,
    onDelete: () -> Unit,
) {
    val density = LocalDensity.current
    val actionWidthPx = with(density) { 80.dp.toPx() }
    val offsetX = remember { mutableFloatStateOf(0f) }
    // Keyed on swipeOpenSlot, so this reruns whenever the open row changes. The row that is the
    // open slot keeps its offset.
    LaunchedEffect(swipeOpenSlot) {
        // Slide this row closed once another slot (or none) is the open one.
        if (swipeOpenSlot == index) return@LaunchedEffect
        val target = 0f
        val start = offsetX.floatValue
        // Offsets within half a pixel of closed are set directly instead of animated.
        if (abs(target - start) < 0.5f) {
            offsetX.floatValue = target
            return@LaunchedEffect
        }
        val duration = 180
        val startTime = withFrameMillis { it }
        while (true) {
            val now = withFrameMillis { it }
            // Progress is clamped to 0..1 over 180 ms, so a late frame can't overshoot and the
            // loop always ends on t = 1.
            val t = ((now - startTime).toFloat() / duration).coerceIn(0f, 1f)
            // Ease-out cubic, 1 - (1 - t)^3: fast at first, then slowing. At t = 0.5 the row has
            // covered 0.875 of the way.
            val eased = 1f - (1f - t).let { inv -> inv * inv * inv }
            offsetX.floatValue = start + (target - start) * eased
            if (t >= 1f) {
                offsetX.floatValue = target
                break
            }
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(ScenicQueueTokens.RadiusInput)),
        contentAlignment = Alignment.TopStart,
    ) {
        // This red layer sits behind the white row and shows only where the row is offset left.
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .matchParentSize()
                .background(Color(0xFFE53935)),
        ) {
            TextButton(
                onClick = {
                    offsetX.floatValue = 0f
                    onSwipeOpenSlotChange(null)
                    onDelete()
                },
                modifier = Modifier
                    .padding(end = 8.dp),
            ) {
                // Gives the delete button a fixed 72x40dp tap area inside the 80dp reveal width.
                Spacer(modifier = Modifier.size(72.dp, 40.dp))
            }
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .offset { IntOffset(offsetX.floatValue.roundToInt(), 0) }
                .background(Color.White)
                .border(
                    BorderStroke(1.dp, ScenicQueueTokens.CardOutline),
                    RoundedCornerShape(ScenicQueueTokens.RadiusInput),
                ).padding(horizontal = 0.dp, vertical = 4.dp),
        ) {
            IconButton(
                onClick = {
                    if (isPlaying) onTogglePause() else onPlay()
                },
                modifier = Modifier,
            ) {
                Icon(
                    imageVector = if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                    contentDescription = if (isPlaying) "停止" else "播放",
                    tint = ScenicQueueTokens.BannerBlue,
                )
            }
            Box(
                modifier = Modifier
                    .weight(1f)
                    .pointerInput(actionWidthPx, index) {
                        // A horizontal drag reveals the delete action; on release the row snaps open or closed.
                        awaitEachGesture {
                            val down = awaitFirstDown(requireUnconsumed = false)
                            val baseOffset = offsetX.floatValue
                            var totalDx = 0f
                            var released = false
                            var canceled = false
                            down.consume()

                            do {
                                // If the tracked pointer is missing from the event, the loop exits
                                // without release, which also restores baseOffset.
                                val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
                                if (change.changedToUpIgnoreConsumed()) {
                                    released = true
                                    break
                                }
                                // Another pointer handler has taken this change, so the drag is
                                // abandoned and the row returns to its starting offset.
                                if (change.isConsumed) {
                                    canceled = true
                                    break
                                }

                                val drag = change.positionChange().x
                                totalDx += drag
                                // The offset is measured from where the gesture began, so dragging
                                // an already-open row continues from -actionWidthPx. It is clamped
                                // so the row slides only left, and never beyond the delete area.
                                val newOffset = (baseOffset + totalDx).coerceIn(-actionWidthPx, 0f)
                                offsetX.floatValue = newOffset
                                change.consume()
                            } while (true)

                            if (canceled || !released) {
                                offsetX.floatValue = baseOffset
                                return@awaitEachGesture
                            }

                            val distance = offsetX.floatValue
                            // Snaps open only past 35% of the action width. At 80dp that is 28dp;
                            // at density 2 that is 160px wide, so the offset must be below -56px.
                            val shouldOpen = distance < (-actionWidthPx * 0.35f)
                            offsetX.floatValue = if (shouldOpen) -actionWidthPx else 0f
                            // Publishing the open index makes every other row's LaunchedEffect
                            // slide it closed, so at most one row stays open.
                            onSwipeOpenSlotChange(if (shouldOpen) index else null)
                        }
                    }
                    .padding(end = 12.dp),
            ) {
                Text(
                    text = text,
                    color = TextColor333,
                    fontSize = ScenicQueueTypography.SettingsRowTitle,
                    lineHeight = 20.sp,
                    maxLines = 3,
                )
            }
        }
    }
}

@Composable
private fun PresetVoicesCard(
    voices: List<String>,
    nowPlayingText: String,
    isPreviewing: Boolean,
    onPreviewVoice: (String) -> Unit,
    onTogglePreview: () -> Unit,
    onDeleteVoice: (Int) -> Unit,
) {
    // Holds the single open row's index; null means all rows are closed.
    val swipeOpenSlot = remember { mutableStateOf<Int?>(null) }
    SettingsSectionCard("已保存的语音(${voices.size}/5)") {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 8.dp)) {
            voices.forEachIndexed { index, text ->
                PresetVoiceSwipeRow(
                    text = text,
                    index = index,
                    swipeOpenSlot = swipeOpenSlot.value,
                    onSwipeOpenSlotChange = { swipeOpenSlot.value = it },
                    isPlaying = isPreviewing && nowPlayingText == text,
                    onTogglePause = onTogglePreview,
                    onPlay = { onPreviewVoice(text) },
                    onDelete = {
                        swipeOpenSlot.value = null
                        onDeleteVoice(index)
                    },
                )
            }
        }
    }
}
