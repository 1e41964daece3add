package com.dalnovik.follow.ui.dronedock.remote.media

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.dronedock.media.MediaBlue
import com.dalnovik.follow.ui.dronedock.media.MediaMuted

/** A text link of the remote media pages, with an optional leading icon; greyed while disabled. */
@Composable
fun RemoteMediaLink(
    text: String,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    onClick: () -> Unit,
) {
    TextButton(onClick = onClick, enabled = enabled, modifier = modifier) {
        val color = if (enabled) MediaBlue else MediaMuted
        icon?.let { Icon(it, contentDescription = null, modifier = Modifier.size(16.dp), tint = color) }
        Text(text, color = color, fontSize = 14.sp)
    }
}

/** The order's tourist as the delivery page names them: "游客" and the phone's last four digits when known. */
fun RemoteDroneOrderDetail?.touristTitle(): String =
    this?.phone?.takeIf { it.length >= 4 }?.let { "游客 · 尾号 ${it.takeLast(4)}" } ?: "游客"
