package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialDownloadPhase

val ScenicBlue = Color(0xFF066BFF)
val ScenicSecondary = Color(0xFF8490A5)

// One remote clip tile: cover, play hint, label and duration row, selection button,
// download status badge and the progress bar while the clip is being downloaded.
@Composable
private fun RemoteClipCard(
    clip: RemoteScenicClip,
    state: RemoteScenicMaterialsState,
    selectionEnabled: Boolean,
    modifier: Modifier,
    expanded: Boolean,
    onSelect: () -> Unit,
    onPreview: () -> Unit,
) {
    val selected = clip.id in state.selected
    // The progress bar is shown only while downloading, for a clip in the current batch that has
    // neither completed nor failed. Once a clip finishes or fails, its bar goes away even though
    // the batch is still running.
    val inBatch = state.phase == ScenicMaterialDownloadPhase.DOWNLOADING && state.batch.any { it.id == clip.id } && clip.id !in state.completed && clip.id !in state.failed
    // Badge text goes by precedence: completed beats failed, and failed beats paused. The paused
    // badge only marks clips in the batch, so unbatched clips show no badge at all.
    val status = when {
        clip.id in state.completed -> "已保存相册"
        clip.id in state.failed -> "下载失败"
        state.phase == ScenicMaterialDownloadPhase.PAUSED && state.batch.any { it.id == clip.id } -> "已暂停"
        else -> null
    }
    // Preview taps are enabled only for downloadable clips, matching the play hint.
    Box(
        modifier
            .aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFE9EDF4))
            .clickable(enabled = clip.downloadable, onClick = onPreview)
            .testTag("scenic.remote.preview.${clip.id}")
    ) {
        // The placeholder icon is drawn first, so the cover image paints over it once loaded.
        // Until then, the icon shows through.
        Icon(Icons.Default.Image, null, Modifier.Companion.align(Alignment.Companion.Center).size(38.dp), tint = ScenicSecondary.copy(.45f))
        AsyncImage(clip.cover, null, Modifier.Companion.fillMaxSize(), contentScale = ContentScale.Companion.Crop)
        if (clip.downloadable) Icon(Icons.Default.PlayArrow, "预览片段 ${clip.ordinal}", Modifier.Companion.align(Alignment.Companion.Center).size(28.dp), tint = Color.Companion.White)
        // A dark gradient under the bottom row keeps white text readable on light covers.
        Box(
            Modifier.Companion.align(Alignment.Companion.BottomCenter).fillMaxWidth().height(55.dp).background(
                Brush.Companion.verticalGradient(
                    listOf(
                        Color.Companion.Transparent,
                        Color.Companion.Black.copy(.62f)
                    )
                )
            )
        )
        Row(
            Modifier.Companion.align(Alignment.Companion.BottomCenter).fillMaxWidth().padding(9.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.Companion.Bottom
        ) {
            // If a clip has no label, a fallback is built from the ordinal. padStart(2) pads with
            // a space, so ordinal 3 becomes " 3" and single and double digits line up.
            Text(
                clip.label ?: "片段 ${clip.ordinal.toString().padStart(2)}",
                Modifier.Companion.weight(1f),
                Color.Companion.White,
                fontSize = 11.sp,
                maxLines = 1,
                overflow = TextOverflow.Companion.Ellipsis
            )
            val details = clip.durationText
            // Tabular figures keep the duration digits at equal width. The size is appended only
            // when expanded.
            Text(
                if (expanded) "$details · ${clip.sizeText}" else details,
                color = Color.Companion.White,
                fontSize = if (expanded) 11.sp else 10.sp,
                maxLines = 1,
                style = LocalTextStyle.current.copy(fontFeatureSettings = "tnum")
            )
        }
        // The touch target is 44dp while the visible circle is only 23dp.
        IconButton(
            onSelect,
            Modifier.Companion.align(Alignment.Companion.TopStart).size(44.dp).semantics {
                this.selected = selected
            }.testTag("scenic.remote.select.${clip.id}"),
            enabled = selectionEnabled
        ) {
            Box(
                Modifier.Companion.size(23.dp).clip(CircleShape).background(
                    when {
                        // When selection is disabled, the circle keeps only its white border, with
                        // no fill.
                        !selectionEnabled -> Color.Companion.Transparent
                        selected -> ScenicBlue
                        else -> Color.Companion.White.copy(.7f)
                    }
                ).border(1.4.dp, Color.Companion.White, CircleShape), Alignment.Companion.Center
            ) {
                if (selected) Icon(Icons.Default.Check, null, tint = Color.Companion.White, modifier = Modifier.Companion.size(14.dp))
                else Text(clip.ordinal.toString().padStart(2), color = Color.Companion.White, fontSize = 9.sp)
            }
        }
        // Failed clips get an orange badge, and every other status gets a blue one.
        status?.let {
            Box(
                Modifier.Companion.align(Alignment.Companion.TopEnd).padding(9.dp).heightIn(min = 22.dp)
                    .clip(RoundedCornerShape(5.dp)).background(if (clip.id in state.failed) Color(0xFFD98926).copy(.95f) else ScenicBlue.copy(.88f))
                    .padding(horizontal = 7.dp), Alignment.Companion.Center
            ) { Text(it, color = Color.Companion.White, fontSize = 10.sp) }
        }
        // A clip with no progress entry yet reads as 0. A zero gap and an empty stop indicator
        // draw a plain continuous strip.
        if (inBatch) LinearProgressIndicator(
            { state.batchClipProgressById[clip.id] ?: 0f },
            Modifier.Companion.align(Alignment.Companion.BottomCenter).fillMaxWidth().height(3.dp),
            ScenicBlue,
            Color.Companion.White.copy(.4f),
            gapSize = 0.dp,
            drawStopIndicator = {
            })
    }
}
