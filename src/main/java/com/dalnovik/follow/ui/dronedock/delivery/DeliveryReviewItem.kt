/*
 * Draws one row of a lazy review list whose works come grouped into rows. Each work gets an
 * equal-weight column with a thumbnail that opens a preview, a title and a built file name.
 */
package com.dalnovik.follow.ui.dronedock.delivery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.ui.dronedock.media.DemoThumbnail
import com.dalnovik.follow.ui.dronedock.media.MediaInk
import com.dalnovik.follow.ui.dronedock.media.MediaMuted

/**
 * items holds one list of works per displayed row; onPreview receives the work whose thumbnail was
 * tapped.
 */
internal class DeliveryReviewItem(
    private val items: List<List<DroneDeliveryWork>>,
    private val onPreview: (DroneDeliveryWork) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must be a valid row index, or the list lookup throws.
        val row = items[i]
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            row.forEach { work ->
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    DemoThumbnail(
                        work.video.image,
                        work.video.title,
                        true,
                        { onPreview(work) },
                        Modifier.fillMaxWidth()
                    )
                    Text(
                        work.video.title,
                        Modifier.padding(top = 7.dp),
                        MediaInk,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    // With pointName "A3" and title "Dock", the label reads "A3_Dock.mp4".
                    Text(
                        "${work.pointName}_${work.video.title}.mp4",
                        color = MediaMuted,
                        fontSize = 10.sp
                    )
                }
            }
            // A lone work would otherwise take the full width; the weight-1 spacer takes the other
            // share, so the column is as wide as in a two-work row, (width − 12dp) / 2.
            if (row.size == 1) Spacer(Modifier.weight(1f))
        }
    }
}
