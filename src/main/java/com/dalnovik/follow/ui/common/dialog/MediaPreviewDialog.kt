/*
 * Previews images and videos full screen in a dialog. A horizontal pager shows one item per page:
 * videos play in a platform VideoView and images load through Coil. A page counter sits on top,
 * and back or a tap on an image closes the dialog.
 */
package com.dalnovik.follow.ui.common.dialog

import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.net.toUri
import coil.compose.AsyncImage

/** One previewed file: mediaType 1 is an image, 2 a video. */
data class MediaPreviewItem(val url: String, val mediaType: Int = 1)

/** Full-screen swipeable preview of images and videos; a tap on an image closes it. */
@Composable
fun MediaPreviewDialog(
    items: List<MediaPreviewItem>,
    initialIndex: Int = 0,
    onDismiss: () -> Unit,
) {
    /**
     * Without the platform default width, the black box fills the whole screen.
     */
    Dialog(onDismiss, DialogProperties(usePlatformDefaultWidth = false)) {
        // The start page is clamped into range: initialIndex 7 with 3 items opens page 2. With no
        // items it becomes 0 and the pager has no pages.
        val pagerState = rememberPagerState(initialIndex.coerceIn(0, (items.size - 1).coerceAtLeast(0))) { items.size }
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            HorizontalPager(pagerState, Modifier.fillMaxSize()) { page ->
                val item = items[page]
                // Any mediaType other than 2 is shown as an image.
                if (item.mediaType == 2) {
                    // Each video starts as soon as it is prepared and stops when its view is
                    // released, as happens when the pager disposes a page.
                    AndroidView(
                        factory = { VideoView(it).apply { setVideoURI(item.url.toUri()); setOnPreparedListener { start() } } },
                        modifier = Modifier.fillMaxSize(),
                        onRelease = { it.stopPlayback() },
                    )
                } else {
                    AsyncImage(
                        item.url,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize().clickable(onClick = onDismiss),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
            // The counter counts from one, so the first of 3 reads 1/3; an empty list shows 1/0.
            Text(
                "${pagerState.currentPage + 1}/${items.size}",
                Modifier.align(Alignment.TopCenter).padding(top = 48.dp),
                color = Color.White,
                fontSize = 16.sp,
            )
        }
    }
}
