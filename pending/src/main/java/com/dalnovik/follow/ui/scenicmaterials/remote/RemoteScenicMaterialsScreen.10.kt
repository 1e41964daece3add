package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.format.DateTimeFormatter

val ScenicBlue = Color(0xFF066BFF)
val ScenicInk = Color(0xFF151515)
val ScenicSecondary = Color(0xFF8490A5)
/**
 * The pattern gives month-day and 24-hour time with no year, so captures from different years
 * format alike.
 */
val ScenicCaptureFormat = DateTimeFormatter.ofPattern("MM-dd HH:mm")

@Composable
private fun ScenicEmptyState(
    state: RemoteScenicMaterialsState,
    hasFilters: Boolean,
    onRetry: () -> Unit,
    onClearFilters: () -> Unit,
    modifier: Modifier,
) {
    // Branch order sets priority. Loading outranks an error, and an error outranks active filters,
    // so a failed load with filters set still reads as a failure.
    val (title, message) =
        when {
            state.loading -> "正在加载素材" to "请稍候"
            state.error != null -> "素材加载失败" to state.error
            hasFilters -> "没有符合条件的素材" to "试试其他航线或时间范围"
            else -> "暂无景区素材" to "景区素材更新后，将显示在这里"
        }

    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
                .padding(bottom = 48.dp)
                .testTag("scenic.remote.empty"),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is decorative. The title and message texts carry the meaning for accessibility.
        Icon(
            imageVector = Icons.Default.PhotoLibrary,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = ScenicSecondary.copy(alpha = 0.5f),
        )
        Text(
            text = title,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            color = ScenicInk,
            textAlign = TextAlign.Center,
        )
        Text(
            text = message,
            color = ScenicSecondary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        // Clearing filters is hidden while loading and when the context is invalid. It can appear
        // together with the retry button when a filtered load fails.
        if (hasFilters && !state.loading && !state.contextInvalid) {
            TextButton(onClick = onClearFilters) {
                Text("清除筛选")
            }
        }
        // Retry depends only on an error being set and the context being valid. It does not check
        // loading, so it can appear under the loading title.
        if (state.error != null && !state.contextInvalid) {
            TextButton(
                onClick = onRetry,
                modifier = Modifier.testTag("scenic.remote.retry"),
            ) {
                Text("重试")
            }
        }
    }
}

@Composable
private fun ScenicGroupHeader(
    group: RemoteScenicGroup,
    showRoute: Boolean,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Optional route title above a row with the capture caption and the group selection target.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .heightIn(min = if (showRoute) 94.dp else 48.dp),
    ) {
        // With a route title the header's minimum height grows from 48dp to 94dp, leaving room
        // above the fixed 44dp row.
        if (showRoute) {
            Text(
                text = group.session.routeName,
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(top = 10.dp),
                color = ScenicInk,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Date caption, informational only.
            Text(
                text = "${group.session.capturedAt.format(ScenicCaptureFormat)} · ${group.clips.size} 段素材",
                modifier = Modifier.weight(1f),
                color = ScenicSecondary,
                fontSize = 12.sp,
            )
            // Selection entry for the whole group: mark + selection-state text.
            Row(
                modifier = Modifier
                    .height(44.dp)
                    .widthIn(min = 88.dp)
                    .clickable(enabled = enabled, onClick = onClick)
                    .semantics(mergeDescendants = false) { this.selected = selected }
                    .testTag("scenic.remote.group.${group.session.id}"),
                horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The mark keeps one fixed grey whether checked or not. Only its alpha changes
                // with the enabled state.
                ScenicSelectionMark(
                    checked = selected,
                    color = Color(0xFF687084),
                    active = enabled,
                    modifier = Modifier.size(21.dp),
                )
                // 0.55 opacity when disabled.
                Text(
                    text = "选择本组",
                    color =
                        when {
                            // Disabled wins over selected, so a selected but disabled group shows
                            // dimmed grey, not blue.
                            !enabled -> ScenicSecondary.copy(alpha = 0.55f)
                            selected -> ScenicBlue
                            else -> ScenicSecondary
                        },
                    fontSize = 11.sp,
                )
            }
        }
    }
}

@Composable
private fun ScenicSelectionMark(
    checked: Boolean,
    color: Color,
    active: Boolean,
    modifier: Modifier = Modifier,
) {
    // The mark dims to 0.45 when inactive, slightly more than the label's 0.55.
    val alpha = if (active) 1f else 0.45f
    Canvas(modifier = modifier) { drawScenicMark(checked, alpha, color) }
}
