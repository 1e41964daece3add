/*
 * Renders one remote drone media task as a card body inside a Column: a radio-style icon with a
 * title row, then two detail lines, then an optional preview link. The selected flag drives both
 * the icon shape and its tint. The preview state is shared with the caller, and tapping the link
 * writes the task's existing film into it, converted with asPreview and the task id.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RadioButtonChecked
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalnovik.follow.ui.dronedock.remote.media.droneMediaUrl
import com.dalnovik.follow.ui.dronedock.media.MediaBlue
import com.dalnovik.follow.ui.dronedock.media.MediaMuted
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneFile
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMediaTask
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteMediaLink
import com.dalnovik.follow.ui.dronedock.remote.media.flightTitle

private class RemoteMediaCardBody(
    private val task: RemoteDroneMediaTask,
    private val selected: Boolean,
    private val preview: MutableState<RemoteDroneFile?>
) {
    @Composable
    fun ColumnScope.RemoteMediaCard() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = if (selected) Icons.Filled.RadioButtonChecked else Icons.Filled.RadioButtonUnchecked,
                contentDescription = null,
                tint = if (selected) MediaBlue else MediaMuted,
                modifier = Modifier.size(18.dp)
            )
            // Falls back to the task id when sequence is null and to the spot id when spotName is
            // blank, e.g. sequence null, id 7 and a blank name give "任务 7 · 点位 <spotId>".
            DeliveryTitle("任务 ${task.sequence ?: task.id} · ${task.spotName.ifBlank { "点位 ${task.spotId}" }}")
        }
        DeliveryDetail("${task.route.ifBlank { "航线待确认" }} · ${task.flightTitle()}\n${task.createdAt.ifBlank { "时间待确认" }}")
        // With a film, shows its name plus a note that re-uploading replaces it; without one,
        // shows the not-delivered text.
        DeliveryDetail(task.film?.let { "已有成片：${it.name}\n重新上传将替换此任务的原成片" } ?: "尚未交付成片")
        // The link appears only when a film exists and droneMediaUrl resolves its url to a
        // non-null value.
        task.film
            ?.takeIf { droneMediaUrl(it.url) != null }
            ?.let { film -> RemoteMediaLink("预览已有成片") { preview.value = film.asPreview(task.id) } }
    }
}
