/*
 * Draws one upload row inside a lazy list: a preview button, a file name built from the batch's
 * point and the video title, a status label, and a progress bar underneath, closed by a divider.
 * The upload and the shared delivery state come in from the caller, and the row keeps no state of
 * its own. The only event that leaves the row is onPreview, which carries this upload.
 */
package com.dalnovik.follow.ui.dronedock.delivery

import com.dalnovik.follow.ui.dronedock.delivery.DroneDeliveryModelsKt.deliveryPoints

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.dronedock.media.MediaBlue
import com.dalnovik.follow.ui.dronedock.media.MediaBorder
import com.dalnovik.follow.ui.dronedock.media.MediaGreen
import com.dalnovik.follow.ui.dronedock.media.MediaInk
import com.dalnovik.follow.ui.dronedock.media.MediaMuted

/**
 * As an extension on LazyItemScope, this can only be called from inside a lazy list's item
 * content.
 */
@Composable
private fun LazyItemScope.UploadItem(
    upload: DroneDeliveryUpload,
    state: DroneDeliveryState,
    onPreview: (DroneDeliveryUpload) -> Unit
) {
    // The vertical padding, with the divider at the bottom, spaces consecutive rows evenly.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A click passes the whole upload back to the caller, and the row never opens a
            // preview itself.
            IconButton({ onPreview(upload) }) {
                // The content description includes the title, so screen readers can tell the play
                // buttons apart.
                Icon(Icons.Default.PlayArrow, "预览${upload.video.title}", tint = MediaMuted)
            }
            // weight(1f) gives this column the width the button and status text leave, which keeps
            // the status label at the row's end.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The name prefix comes from the batch's point, not the upload, so every row shows
                // the same prefix.
                Text(
                    "${deliveryPoints[state.batchPoint]}_${upload.video.title}.mp4",
                    color = MediaInk,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // The duration and source label are fixed text, identical on every row whatever
                // the upload holds.
                Text("00:03 · 本地演示文件", color = MediaMuted, fontSize = 11.sp)
            }
            // toInt truncates, so 0.999 progress reads 99% until the status changes. Green marks
            // only COMPLETED; every other status shows blue.
            Text(
                if (upload.status == DroneDeliveryStatus.UPLOADING) "上传中 ${(upload.progress * 100).toInt()}%" else upload.status.title,
                color = if (upload.status == DroneDeliveryStatus.COMPLETED) MediaGreen else MediaBlue,
                fontSize = 11.sp
            )
        }
        // The 48dp start inset matches the icon button's default size, lining the bar up with the
        // title column. The empty stop indicator removes the end dot from the track.
        LinearProgressIndicator(
            progress = { upload.progress },
            Modifier
                .fillMaxWidth()
                .padding(start = 48.dp, top = 10.dp),
            color = MediaBlue,
            trackColor = MediaBorder,
            drawStopIndicator = {}
        )
        // The divider's top padding spaces it from the progress bar above it.
        HorizontalDivider(Modifier.padding(top = 10.dp), color = MediaBorder)
    }
}
