/*
 * Builds the Compose pieces of the drone media screens: a top bar, thumbnails, a full-screen
 * swipeable preview dialog with a local demo clip, status chips, a primary button, a
 * background-pause hook and a selectable media tile. DroneMediaTile wraps DemoThumbnail and passes
 * its tap through as a preview request. DroneMediaPreview opens on the item whose id matches, and
 * swaps that page's image for DemoLocalVideo only on the visible page. Both the thumbnail and the
 * preview map image keys to the same three bundled drawables. DemoLocalVideo and
 * PauseDemoOnBackground add lifecycle observers inside DisposableEffect and remove them on
 * dispose, which ties playback and pause callbacks to the host lifecycle.
 */
package com.dalnovik.follow.ui.dronedock.media

import android.view.Gravity
import android.widget.VideoView

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.ui.platform.testTag
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

import com.dalnovik.follow.R

/**
 * Shared palette for the media screens, declared internal so other code in the module can use the
 * same colors.
 */
internal val MediaBlue = Color(0xFF3164FF)
internal val MediaInk = Color(0xFF172033)
internal val MediaMuted = Color(0xFF8992A3)
internal val MediaBorder = Color(0xFFE8ECF3)
internal val MediaGreen = Color(0xFF169B6B)

/**
 * Draws a white bar with a round back button, the title, and caller-supplied trailing actions, all
 * in one Row, so actions() inherits its vertical centering.
 */
@Composable
fun MediaTopBar(
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(
            onClick = onBack,
            modifier = Modifier
                .size(44.dp)
                .background(Color(0xFFF8F9FB), CircleShape),
        ) {
            // Color.Unspecified keeps the painter's own colors instead of applying the default
            // content tint.
            Icon(
                painter = ComposeArrowBack(),
                contentDescription = "返回",
                tint = Color.Unspecified,
                modifier = Modifier.size(20.dp),
            )
        }
        // weight(1f) gives the title all leftover width, so a long title shrinks and the actions
        // stay at the end.
        Text(
            text = title,
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
            color = MediaInk,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
        actions()
    }
}

/**
 * Shows a rounded 1.76:1 tile. When hasImage is false, the tile is only its background and
 * clickable is disabled, so taps are ignored.
 */
@Composable
fun DemoThumbnail(
    image: String,
    title: String,
    showPlayIcon: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    hasImage: Boolean = true,
) {
    Box(
        modifier
            .aspectRatio(1.76f)
            .clip(RoundedCornerShape(10.dp))
            .background(MediaBorder)
            .clickable(enabled = hasImage, onClick = onClick),
    ) {
        if (hasImage) {
            // "mountain" and "pagoda" pick their own drawables; any other key falls back to the
            // tourists drawable, so an unknown key still shows an image instead of failing.
            Image(
                painter = painterResource(
                    when (image) {
                        "mountain" -> R.drawable.drone_demo_mountain
                        "pagoda" -> R.drawable.drone_demo_pagoda
                        else -> R.drawable.drone_demo_tourists
                    },
                ),
                contentDescription = title,
                modifier = Modifier.fillMaxSize(),
                contentScale = androidx.compose.ui.layout.ContentScale.Crop,
            )
        }
        // A video with an image gets a duration label in the bottom corner. A video without one
        // gets a centered play icon, so the empty tile still reads as a video.
        if (showPlayIcon) {
            if (hasImage) {
                // The label is a constant and not read from any item, so every video thumbnail
                // shows the same duration.
                Text(
                    text = "00:03",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(5.dp)
                        .background(Color.Black.copy(alpha = 0.55f), RoundedCornerShape(4.dp))
                        .padding(start = 5.dp, top = 2.dp, end = 5.dp, bottom = 2.dp),
                    color = Color.White,
                    fontSize = 11.sp,
                )
            } else {
                Icon(
                    Icons.Default.PlayArrow,
                    title,
                    Modifier
                        .align(Alignment.Center)
                        .size(38.dp),
                    tint = MediaMuted,
                )
            }
        }
    }
}

/**
 * Full-screen preview of items, starting at the one whose id equals initialId. When no id matches,
 * indexOfFirst returns -1 and coerceAtLeast turns it into page 0.
 */
@Composable
fun DroneMediaPreview(items: List<DroneMediaItem>, initialId: String, onClose: () -> Unit) {
    val initialIndex = items.indexOfFirst { it.id == initialId }.coerceAtLeast(0)
    // pageCount is a lambda, so the pager reads items.size again whenever it needs the count.
    val pagerState = rememberPagerState(initialPage = initialIndex, pageCount = { items.size })
    // With both window flags off, the black content covers the whole window; systemBarsPadding
    // below then keeps the controls clear of the system bars.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        // Sends system back to onClose, the same callback the dialog uses for outside dismissal.
        BackHandler(onBack = onClose)
        Column(
            Modifier
                .fillMaxSize()
                .background(Color.Black)
                .systemBarsPadding(),
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The counter is 1-based: on the third of five items currentPage is 2, so it shows
                // "3 / 5".
                Text(
                    "${pagerState.currentPage + 1} / ${items.size}",
                    Modifier
                        .weight(1f)
                        .padding(start = 16.dp),
                    color = Color.White,
                )
                IconButton(onClick = onClose) {
                    Icon(ComposeClose(), contentDescription = "关闭", tint = Color.Unspecified)
                }
            }
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f),
            ) { page ->
                val item = items[page]
                // zoom and playing are keyed to item.id. Each page keeps its own state while
                // composed, and a page that shows a different item starts at zoom 1 and not
                // playing.
                var zoom by remember(item.id) { mutableFloatStateOf(1f) }
                var playing by remember(item.id) { mutableStateOf(false) }
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // Video shows only on the current page. Swiping away removes DemoLocalVideo,
                    // and its dispose stops playback. playing stays true, so while that page stays
                    // composed, coming back shows the video again.
                    if (playing && pagerState.currentPage == page) {
                        // 16 / 9f is Int divided by Float, giving about 1.78 and a 16:9 box.
                        DemoLocalVideo(Modifier.fillMaxWidth().aspectRatio(16 / 9f))
                    } else {
                        Image(
                            painter = painterResource(
                                when (item.image) {
                                    "mountain" -> R.drawable.drone_demo_mountain
                                    "pagoda" -> R.drawable.drone_demo_pagoda
                                    else -> R.drawable.drone_demo_tourists
                                },
                            ),
                            contentDescription = item.title,
                            modifier = Modifier
                                .fillMaxSize()
                                .graphicsLayer(scaleX = zoom, scaleY = zoom)
                                .pointerInput(item.id) {
                                    // A double tap toggles zoom: any value above 1.1 goes back to
                                    // 1, anything else jumps to 2. At 1.05 a double tap gives 2;
                                    // at 3.0 it gives 1.
                                    detectTapGestures(
                                        onDoubleTap = {
                                            zoom = if (zoom > 1.1f) 1f else 2f
                                        },
                                    )
                                }
                                .pointerInput(item.id) {
                                    // A pinch multiplies the current zoom by the gesture factor
                                    // and clamps the result to 1..4; 3.0 × 1.5 = 4.5 becomes 4.
                                    // Pan, centroid and rotation are ignored, and graphicsLayer
                                    // scales around the center.
                                    detectTransformGestures { _, _, gestureZoom, _ ->
                                        zoom = (zoom * gestureZoom).coerceIn(1f, 4f)
                                    }
                                },
                            contentScale = ContentScale.Fit,
                        )
                        // Only a video with a local source gets the play button; other items show
                        // just the image.
                        if (item.isVideo && item.videoAvailable) {
                            FilledIconButton(
                                onClick = { playing = true },
                                modifier = Modifier.size(64.dp),
                                colors = IconButtonDefaults.filledIconButtonColors(
                                    containerColor = Color.White.copy(alpha = 0.9f),
                                ),
                            ) {
                                Icon(Icons.Default.PlayArrow, "播放")
                            }
                        }
                    }
                }
            }
            // The caption follows the current page. items must be non-empty, since this indexes it
            // directly.
            val current = items[pagerState.currentPage]
            Text(
                current.title,
                Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
                color = Color.White,
                fontWeight = FontWeight.Bold,
            )
            // Picks one of three fixed hints: one for photos, one for videos with a local clip,
            // and one for videos that show only a cover.
            Text(
                text = when {
                    !current.isVideo -> "左右滑动切换 · 双指或双击缩放"
                    current.videoAvailable -> "本地 3 秒示例短片 · 不代表原片时长"
                    else -> "此视频暂无本地片源，仅展示封面"
                },
                Modifier.padding(horizontal = 24.dp, vertical = 12.dp),
                color = Color.LightGray,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Plays the single bundled raw clip, whichever item is previewed. remember keeps one VideoView
 * across recompositions, and the factory returns that same instance.
 */
@Composable
private fun DemoLocalVideo(modifier: Modifier) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val videoView = remember { VideoView(context) }
    // Restarts the observer when the view or lifecycle owner changes. The isPlaying checks make
    // START/RESUME and PAUSE/STOP pairs harmless when both fire in a row.
    DisposableEffect(videoView, lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START,
                Lifecycle.Event.ON_RESUME -> if (!videoView.isPlaying) videoView.start()
                Lifecycle.Event.ON_PAUSE,
                Lifecycle.Event.ON_STOP -> if (videoView.isPlaying) videoView.pause()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removes the observer first, so a discarded view is no longer driven by lifecycle events.
        // stopPlayback then ends playback.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            videoView.stopPlayback()
        }
    }
    AndroidView(
        factory = {
            videoView.apply {
                // MATCH_PARENT with center gravity makes the VideoView fill the bounds that the
                // modifier gives the AndroidView.
                layoutParams = android.widget.FrameLayout.LayoutParams(
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER,
                )
                // Builds an android.resource URI from the package name and the raw resource id.
                setVideoURI("android.resource://${context.packageName}/${R.raw.drone_demo_clip}".toUri())
                // Playback starts once the player is prepared, so tapping play starts the clip
                // without a second tap. No completion listener is set.
                setOnPreparedListener { start() }
            }
        },
        modifier = modifier,
    )
}

/**
 * A blank title draws nothing because of the early return. Two specific titles map to green and to
 * a separate fixed color; any other title uses blue, with the same color at 9% alpha as the chip
 * background.
 */
@Composable
fun MediaOrderStatus(title: String) {
    if (title.isBlank()) return
    val color = when (title) {
        "已完成" -> MediaGreen
        "待拍摄" -> Color(0xFFD68A28)
        else -> MediaBlue
    }
    Text(
        title,
        Modifier
            .background(color.copy(alpha = 0.09f), RoundedCornerShape(6.dp))
            .padding(horizontal = 8.dp, vertical = 5.dp),
        color = color,
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium,
    )
}

/**
 * Full-width button at least 48dp tall. When disabled, it uses a faded blue container and muted
 * text.
 */
@Composable
fun MediaPrimaryButton(title: String, enabled: Boolean = true, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = MediaBlue,
            disabledContainerColor = MediaBlue.copy(alpha = 0.18f),
            disabledContentColor = MediaMuted,
        ),
    ) {
        Text(title, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Draws nothing; it calls onPause on every ON_STOP of the current lifecycle owner.
 * rememberUpdatedState lets the observer call the newest lambda, so the effect, keyed only on
 * owner, re-registers only when the owner changes.
 */
@Composable
fun PauseDemoOnBackground(onPause: () -> Unit) {
    val owner = androidx.lifecycle.compose.LocalLifecycleOwner.current
    val latestOnPause by androidx.compose.runtime.rememberUpdatedState(onPause)
    androidx.compose.runtime.DisposableEffect(owner) {
        val observer = androidx.lifecycle.LifecycleEventObserver { _, event ->
            if (event == androidx.lifecycle.Lifecycle.Event.ON_STOP) latestOnPause()
        }
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
}

/**
 * Both helpers return a vector painter remembered by Compose at the call site.
 */
@Composable
private fun ComposeArrowBack() = androidx.compose.ui.graphics.vector.rememberVectorPainter(Icons.AutoMirrored.Filled.ArrowBack)

@Composable
private fun ComposeClose() = androidx.compose.ui.graphics.vector.rememberVectorPainter(Icons.Filled.Close)

// One material tile: thumbnail (tap to preview), selection button, title, status and download progress.
@Composable
fun DroneMediaTile(item: DroneMediaItem, selected: Boolean, onToggle: () -> Unit, onPreview: () -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        Box {
            // isVideo becomes showPlayIcon. hasImage keeps its default of true, so the thumbnail
            // always shows an image and accepts preview taps.
            DemoThumbnail(item.image, item.title, item.isVideo, onPreview, Modifier.fillMaxWidth())
            // A selected item keeps its button even when no longer selectable, so it can be deselected.
            if (item.selectable || selected) {
                // The test tag includes the item id, so tests can target each tile's selection
                // button.
                IconButton(onClick = onToggle, modifier = Modifier.align(Alignment.TopEnd).size(44.dp).testTag("drone.materials.select.${item.id}")) {
                    Icon(
                        if (selected) Icons.Default.CheckCircle else Icons.Default.RadioButtonUnchecked,
                        "选择${item.title}",
                        Modifier.background(Color.Black.copy(0.12f), CircleShape),
                        tint = if (selected) MediaBlue else Color.White,
                    )
                }
            }
        }
        Text(item.title, Modifier.padding(top = 7.dp), color = MediaInk, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        // READY and COMPLETED use green. The four failure or unavailable statuses share one error
        // color, and every other status is muted.
        val statusColor = when (item.status) {
            DroneMediaStatus.READY, DroneMediaStatus.COMPLETED -> MediaGreen
            DroneMediaStatus.UPLOAD_FAILED, DroneMediaStatus.FAILED, DroneMediaStatus.SAVE_FAILED, DroneMediaStatus.UNAVAILABLE -> Color(0xFFD46B62)
            else -> MediaMuted
        }
        Text(item.status.title, Modifier.padding(top = 4.dp), color = statusColor, fontSize = 11.sp)
        // The bar appears only while DOWNLOADING. Compose reads progress as a fraction from 0 to
        // 1, and the empty drawStopIndicator leaves out the end marker.
        if (item.status == DroneMediaStatus.DOWNLOADING) {
            androidx.compose.material3.LinearProgressIndicator(progress = { item.progress }, modifier = Modifier.fillMaxWidth().padding(top = 6.dp), color = MediaBlue, drawStopIndicator = {})
        }
    }
}
