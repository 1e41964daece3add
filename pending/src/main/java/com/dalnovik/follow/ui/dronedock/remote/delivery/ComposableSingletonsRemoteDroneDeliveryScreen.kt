/*
 * Holds fixed composable content for the remote drone delivery screen as top-level values. Each
 * value is created once and can be passed wherever the screen needs that static piece. The pieces
 * include labels, list headers, confirmation texts and a close icon. Several values work in pairs
 * or groups, and one value nests another as its card content.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.dronedock.media.MediaInk
import com.dalnovik.follow.ui.dronedock.media.MediaMuted
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteMediaCard

/**
 * Red, medium-weight label reading "end flash transfer" for a RowScope slot. The red tint sets it
 * apart from the neutral labels used elsewhere.
 */
internal val `lambda$-1467602909`: @Composable RowScope.() -> Unit = {
        Text(text = "结束闪传", color = Color(0xFFE24C4B), fontWeight = FontWeight.Medium, fontSize = 15.sp)
    }

/**
 * Header list item with a bold 27sp title over a muted 14sp subtitle, spaced 8dp apart inside 7dp
 * of vertical padding. The 35sp and 21sp line heights keep wrapped lines evenly spaced.
 */
internal val `lambda$395955359`: @Composable LazyItemScope.() -> Unit = {
                Column(
                    Modifier.padding(vertical = 7.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "交付你的精彩成片",
                        color = MediaInk,
                        fontWeight = FontWeight.Bold,
                        fontSize = 27.sp,
                        lineHeight = 35.sp
                    )
                    Text(
                        text = "将视频保存到当前拍摄任务，供游客查看",
                        color = MediaMuted,
                        fontSize = 14.sp,
                        lineHeight = 21.sp
                    )
                }
            }

/**
 * Heading for the shooting-spot picker, stating that each shooting task can deliver one final
 * video.
 */
internal val `lambda$285294845`: @Composable ColumnScope.() -> Unit = {
    DeliveryTitle(text = "选择拍摄点位")
    DeliveryDetail(text = "每个拍摄任务可交付一个视频成片")
}

/**
 * Places the picker heading in a list item by passing the value above as RemoteMediaCard's
 * content.
 */
internal val `lambda$1511007948`: @Composable LazyItemScope.() -> Unit = {
            RemoteMediaCard(
                content = `lambda$285294845`
            )
        }

/**
 * List item that shows only the delivery network hint.
 */
internal val `lambda$1607118055`: @Composable LazyItemScope.() -> Unit = {
                DeliveryNetworkHint()
            }

/**
 * Stop-processing confirmation: "stop and return" and "continue" labels, then a question and a
 * warning that unfinished uploads stop and that an in-progress save should be checked by
 * refreshing the media library.
 */
internal val `lambda$-1637183680`: @Composable RowScope.() -> Unit = {
                    Text("停止并返回")
                }

internal val `lambda$-482792254`: @Composable RowScope.() -> Unit = {
            Text("继续处理")
        }

internal val `lambda$-2001370361`: @Composable () -> Unit = {
            Text(text = "停止处理并返回？")
        }

internal val `lambda$-1424174648`: @Composable () -> Unit = {
            Text(text = "未完成的上传将停止。如果正在保存成片，返回素材库刷新可核对实际结果。")
        }

/**
 * Replace confirmation: "replace" and "cancel" labels, then a note that visitors see the new video
 * after a successful save, while a failed save keeps the existing one.
 */
internal val `lambda$-1740479874`: @Composable RowScope.() -> Unit = {
                    Text("替换成片")
                }

internal val `lambda$-586088448`: @Composable RowScope.() -> Unit = {
            Text("取消")
        }

internal val `lambda$-2104666555`: @Composable () -> Unit = {
            Text(text = "替换此任务的成片？")
        }

internal val `lambda$-1527470842`: @Composable () -> Unit = {
            Text(text = "保存成功后，游客将看到新视频。保存失败会保留原成片。")
        }

/**
 * 19dp muted close icon whose content description names closing the delivery-method choice for
 * accessibility services.
 */
internal val `lambda$1963668091`: @Composable () -> Unit = {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = "关闭交付方式",
                                modifier = Modifier.size(19.dp),
                                tint = MediaMuted
                            )
                        }
