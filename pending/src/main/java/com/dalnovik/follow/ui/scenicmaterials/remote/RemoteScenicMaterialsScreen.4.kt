package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.scenicmaterials.data.ScenicMaterialDownloadPhase

/**
 * The footer changes with state.phase, and every phase is covered in the when below.
 */
@Composable
private fun RemoteDownloadFooter(
    state: RemoteScenicMaterialsState,
    onDownload: () -> Unit,
    onCancel: () -> Unit,
    onContinue: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(Color.White)
            .navigationBarsPadding()
            .padding(horizontal = 18.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {

        when (state.phase) {

            ScenicMaterialDownloadPhase.GRID -> {
                val label = buildAnnotatedString {
                    append("已选 ")
                    withStyle(
                        SpanStyle(
                            color = ScenicBlue,
                            fontWeight = FontWeight.Bold,
                            fontSize = 20.sp,
                        )
                    ) {
                        append("${state.selected.size}")
                    }
                    append(" 段")
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        label,
                        modifier = Modifier.weight(.38f),
                        fontSize = 17.sp,
                        color = ScenicInk,
                    )
                    // Whether the button is enabled comes entirely from state.canDownload; this
                    // footer does not check the selection itself.
                    ScenicAction(
                        "下载所选",
                        onDownload,
                        Modifier.weight(.62f).testTag("scenic.remote.download"),
                        enabled = state.canDownload,
                    )
                }
            }

            ScenicMaterialDownloadPhase.DOWNLOADING,
            ScenicMaterialDownloadPhase.PAUSED,
            -> {
                // PAUSED shares this layout. This flag switches the status text, the button label,
                // enabled and loading, and pressing "继续下载" resumes through onDownload.
                val downloading = state.phase == ScenicMaterialDownloadPhase.DOWNLOADING

                Row(
                    modifier = Modifier.heightIn(min = 28.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = if (downloading) {
                            "下载中 · ${state.savedCount}/${state.batch.size} 段"
                        } else {
                            "已暂停 · 已完成 ${state.savedCount}/${state.batch.size} 段"
                        },
                        modifier = Modifier.weight(1f),
                        fontSize = 12.sp,
                        color = ScenicInk,
                    )
                    // The minimum size gives "取消" a touch target of at least 44×28 dp, larger than
                    // the small text itself.
                    Box(
                        modifier = Modifier
                            .heightIn(min = 28.dp)
                            .widthIn(min = 44.dp)
                            .clickable(onClick = onCancel),
                        contentAlignment = Alignment.CenterEnd,
                    ) {
                        Text(
                            text = "取消",
                            color = ScenicSecondary,
                            fontSize = 12.sp
                        )
                    }
                }
                LinearProgressIndicator(
                    { state.savedCount.toFloat() / state.batch.size.coerceAtLeast(1) },
                    Modifier.fillMaxWidth().height(3.dp),
                    color = ScenicBlue,
                    trackColor = Color(0xFFE7EDF7),
                    gapSize = 0.dp,
                    drawStopIndicator = {},
                )
                // Each phase reuses the "scenic.remote.download" tag. Only one branch composes at
                // a time, so the tag always resolves to the single primary action.
                ScenicAction(
                    if (downloading) "正在下载…" else "继续下载",
                    onDownload,
                    Modifier.fillMaxWidth().testTag("scenic.remote.download")
                        .semantics {
                            // The disabled semantics are added alongside enabled = !downloading,
                            // so accessibility services also treat the in-progress button as
                            // inactive.
                            if (downloading) disabled()
                        },
                    !downloading,
                    loading = downloading,
                )
            }

            ScenicMaterialDownloadPhase.PARTIAL_FAILURE,
            ScenicMaterialDownloadPhase.FAILURE,
            -> {
                val partial = state.phase == ScenicMaterialDownloadPhase.PARTIAL_FAILURE
                val failureCount = state.failed.size
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        if (partial) {
                            "已下载 ${state.savedCount} 段 · 失败 ${failureCount} 段"
                        } else {
                            "已保存 ${state.savedCount} 段"
                        },
                        color = ScenicInk,
                        fontSize = 12.sp,
                    )
                    // Only one error is ever shown: the first value in the iteration order of
                    // transferErrors.
                    val error = state.transferErrors.values.firstOrNull()
                    Text(
                        when {
                            !partial -> "可在系统相册查看"
                            state.savedCount > 0 -> "成功项已保存相册"
                            error == null -> "请重试失败素材"
                            else -> error
                        },
                        modifier = Modifier
                            .weight(1f)
                            .semantics {
                                // When an error exists, screen readers announce it in place of the
                                // visible text, even when that text is one of the fixed hints.
                                if (error != null) contentDescription = error
                            }, textAlign = TextAlign.End,
                        fontSize = 11.sp,
                        color = ScenicSecondary,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Only a partial failure adds this secondary button. With equal weights, the
                    // two buttons split the row evenly.
                    if (partial) {
                        ScenicAction(
                            "继续选择",
                            onContinue,
                            Modifier.weight(1f),
                            subtle = true
                        )
                    }
                    // For a partial failure the main button retries through onDownload and shows
                    // the failure count. For a full failure it leads to onContinue.
                    ScenicAction(
                        if (partial) "重试失败（${failureCount}）" else "继续选择素材",
                        if (partial) onDownload else onContinue,
                        Modifier.weight(1f).testTag("scenic.remote.download"),
                    )
                }
            }
        }
    }
}

val ScenicBlue = Color(0xFF066BFF)
val ScenicInk = Color(0xFF151515)
val ScenicSecondary = Color(0xFF8490A5)
