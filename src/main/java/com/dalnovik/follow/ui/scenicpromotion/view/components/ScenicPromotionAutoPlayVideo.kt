/*
 * Plays a promotional video from a URL inside a Compose layout, and shows a centered title,
 * message and action button for full-screen states. The video composable builds one ExoPlayer for
 * each key, URL and repeat setting. Its parameters drive play, pause and volume, and it resumes
 * playback on lifecycle start when playing is true. When a non-repeating video ends, it reports
 * this through onEvent. A single DisposableEffect owns the player: it attaches a lifecycle
 * observer and an end listener, then on dispose detaches both and releases the player. A
 * transparent tap layer covers the video until the first tap.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

private val AccentBlue = Color(0xFF1D6DFF)

@Composable
internal fun ScenicPromotionAutoPlayVideo(
    key: String,
    videoUrl: String,
    repeat: Boolean,
    onEvent: () -> Unit,
    modifier: Modifier = Modifier,
    playing: Boolean = false,
    muted: Boolean = false,
) {
    val context = LocalContext.current
    val lifecycleOwner = androidx.lifecycle.compose.LocalLifecycleOwner.current
    // The observer and listener below are made once per player, so they read these updated states
    // to see the newest callback and playing flag instead of the values captured when they were
    // registered.
    val latestOnEvent by androidx.compose.runtime.rememberUpdatedState(onEvent)
    val latestPlaying by androidx.compose.runtime.rememberUpdatedState(playing)
    // Changing key, videoUrl or repeat builds a new player, and the DisposableEffect keyed on
    // player releases the old one. Because playWhenReady is set here, the player starts once
    // prepared unless the playing effect below pauses it.
    val player = remember(key, videoUrl, repeat) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(videoUrl))
            repeatMode = if (repeat) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
            playWhenReady = true
            prepare()
        }
    }
    // overlayRevision stays null until the first tap, and each tap adds one, so the first tap
    // gives 1. Both states reset when key changes.
    var overlayRevision by remember(key) { mutableStateOf<Long?>(null) }
    var showOverlay by remember(key) { mutableStateOf(false) }

    // This reruns whenever muted or the player changes, and it invokes the function that
    // ScenicPromotionVolumeEffect returns for that pair.
    LaunchedEffect(muted, player) { ScenicPromotionVolumeEffect(player, muted)() }
    // Because player is a key, a rebuilt player also follows the current playing flag. With the
    // default of false, it is paused right after the first composition.
    LaunchedEffect(playing, player) {
        if (playing) {
            player.play()
        } else {
            player.pause()
        }
    }

    // Keyed on player and lifecycleOwner, so the old player is cleaned up before a rebuilt player
    // or a new owner is used.
    DisposableEffect(player, lifecycleOwner) {
        val observer = androidx.lifecycle.LifecycleEventObserver { _, event ->
            if (event == androidx.lifecycle.Lifecycle.Event.ON_START && latestPlaying) {
                player.play()
            }
        }
        // Adding an observer to an owner that is already started replays ON_START, so play() is
        // also called right at registration when playing is true.
        lifecycleOwner.lifecycle.addObserver(observer)
        
        val playerListener = object : androidx.media3.common.Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Without looping, reaching the end is reported to the caller
                if (playbackState == Player.STATE_ENDED && !repeat) {
                    latestOnEvent()
                }
            }
        }
        player.addListener(playerListener)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            player.removeListener(playerListener)
            // The player is released only after both callbacks are removed, so neither callback
            // touches it afterwards.
            player.release()
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The factory runs once per view. Update reruns on recomposition and whenever
        // overlayRevision changes, because it reads that state, and it reassigns the player so a
        // rebuilt one replaces the first.
        AndroidView(
            factory = {
                PlayerView(it).apply {
                    this.player = player
                    useController = false
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = {
                it.player = player
                if (overlayRevision != null) {
                    // Once a tap has set overlayRevision, this removes the tap layer below for the
                    // rest of this key. Nothing here sets it back to false.
                    showOverlay = true
                }
            },
        )
        if (!showOverlay) {
            // This layer catches taps over the video. Its pointerInput is keyed on key, so gesture
            // detection restarts when the key changes.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(key) {
                        detectTapGestures(onTap = {
                            overlayRevision = (overlayRevision ?: 0L) + 1
                        })
                    },
            )
        }
    }
}

/**
 * Shows centered state text with an action button that always calls onAction.
 */
@Composable
fun ScenicPromotionFullStateView(
    title: String,
    message: String,
    buttonTitle: String,
    onAction: () -> Unit,
    onDismiss: (() -> Unit)? = null,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title is clickable only when onDismiss is supplied; otherwise taps on it do
            // nothing.
            Text(
                text = title,
                color = Color(0xFF123F86),
                fontSize = 22.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
                modifier = Modifier.clickable(enabled = onDismiss != null, onClick = { onDismiss?.invoke() }),
            )
            Text(
                text = message,
                color = Color(0xFF5272A5),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
            Button(onClick = onAction, colors = ButtonDefaults.buttonColors(containerColor = AccentBlue)) {
                Text(text = buttonTitle)
            }
        }
    }
}
