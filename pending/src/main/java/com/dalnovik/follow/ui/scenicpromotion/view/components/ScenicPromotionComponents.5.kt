/*
 * Shows one promotional media item at a time inside a 16:9 hero box: images are cropped to fill
 * it, video is played from a local file through an ExoPlayer hosted in a PlayerView, and
 * placeholder text is shown otherwise. A coroutine timer keyed on the media, index, duration and
 * autoPlay calls the latest onMediaFinished after durationMillis, regardless of the video's real
 * length. AnimatedContent fades between items using a string key built from id, mode, index and
 * download state, so a file that becomes local also triggers a fade. Each video's player is
 * created per media id, index and mute setting, and released when its content leaves composition.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMedia
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMediaMode
import kotlinx.coroutines.delay

@Composable
fun ScenicPromotionHeroMedia(
    media: ScenicPromotionMedia?,
    emptyMode: ScenicPromotionMediaMode,
    index: Int,
    onMediaFinished: () -> Unit,
    modifier: Modifier = Modifier,
    scale: Float = 1f,
    transitionKey: Int = 0,
    muted: Boolean = false,
    autoPlay: Boolean = true,
    durationMillis: Long = 5000L,
    showIndicator: Boolean = false,
    showTitle: Boolean = false,
) {
    // Lets the timer call the newest callback without restarting the delay when the caller passes
    // a new lambda on recomposition.
    val currentOnMediaFinished by rememberUpdatedState(onMediaFinished)

    // Reports the current media as finished once its display time has passed.
    LaunchedEffect(media?.id, media?.mode, index, durationMillis, autoPlay) {
        // With autoPlay off or no media, nothing is reported. Any key change cancels a pending
        // wait, so switching index 3 s into a 5000 ms wait starts a fresh 5000 ms.
        if (!autoPlay || media == null) return@LaunchedEffect
        delay(durationMillis)
        currentOnMediaFinished()
    }

    // Corner radius, elevation and border width all scale linearly; at scale 0.5 they are 10 dp, 5
    // dp and 0.5 dp.
    val roundedShape = RoundedCornerShape((20.dp) * scale)

    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = (10 * scale).dp,
                shape = roundedShape,
            )
            .clip(roundedShape)
            .background(Color(0xFFDDE6F1))
            .border(width = (1 * scale).dp, color = Color.White, shape = roundedShape),
    ) {
        // Fits the largest 16:9 box into the constraints. For 400×180 dp, 180×16/9 = 320, so the
        // box is 320×180. For 400×300 dp, the width stays 400 and the height becomes 225. Any
        // leftover area shows the background colour, and the box is pinned to the top centre.
        val heroWidth = minOf(maxWidth, maxHeight * (16f / 9f))
        val heroHeight = heroWidth / (16f / 9f)
        Box(
            modifier = androidx.compose.ui.Modifier
                .align(androidx.compose.ui.Alignment.TopCenter)
                .width(heroWidth)
                .height(heroHeight)
                .testTag("scenic-promotion-hero-content"),
        ) {
            // With no media, the text is chosen by emptyMode: one string for VIDEO and the other
            // for every other mode.
            if (media == null) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    Text(
                        text = if (emptyMode == ScenicPromotionMediaMode.VIDEO) {
                            "\u6682\u65e0\u89c6\u9891\u7d20\u6750"
                        } else {
                            "\u6682\u65e0\u7167\u7247\u7d20\u6750"
                        },
                        color = Color(0xFF123F86),
                        fontSize = 18.sp * scale,
                        fontWeight = FontWeight.Bold,
                    )
                }
            } else {
                // The target is rebuilt when the media or transitionKey changes. Bumping
                // transitionKey replays the fade for the same media.
                val targetState = remember(media, transitionKey) {
                    HeroMediaTransitionTarget(media, transitionKey)
                }
                AnimatedContent(
                    targetState = targetState,
                    modifier = Modifier.fillMaxSize(),
                    transitionSpec = {
                        fadeIn() togetherWith fadeOut()
                    },
                    label = "scenicPromotionHeroMedia",
                    contentKey = { (renderedMedia, renderedIndex) ->
                        val renderedUri = (renderedMedia.playableLocalUri ?: renderedMedia.localUri).orEmpty()
                        val downloadStateKey = when {
                            renderedUri.startsWith("file://") -> "local:${renderedUri.hashCode()}"
                            renderedMedia.localUri.isNullOrBlank().not() -> "downloading"
                            else -> "remote"
                        }
                        "${renderedMedia.id}:${renderedMedia.mode.name.lowercase()}:$renderedIndex:$downloadStateKey"
                    },
                ) { (heroMedia, heroIndex) ->
                    val context = LocalContext.current
                    val heroUri = (heroMedia.playableLocalUri ?: heroMedia.localUri).orEmpty()
                    val isLocalReadyMedia = heroUri.startsWith("file://")

                    Box(modifier = Modifier.fillMaxSize()) {
                        when {
                            // Image mode is tested first, so images never fall through to the
                            // downloading placeholder.
                            heroMedia.mode == ScenicPromotionMediaMode.IMAGE -> {
                                AsyncImage(
                                    model = ImageRequest.Builder(context).data(heroUri).build(),
                                    contentDescription = heroMedia.title,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop,
                                )
                            }

                            isLocalReadyMedia -> {
                                // A new player is built only when id, index or muted changes.
                                // Toggling muted therefore replaces the player and restarts the
                                // video rather than adjusting its volume.
                                val exoPlayer = remember(heroMedia.id, heroIndex, muted) {
                                    ExoPlayer.Builder(context).build().apply {
                                        // Plays once without looping. The end of the video does
                                        // not report completion; only the timer above does.
                                        repeatMode = Player.REPEAT_MODE_OFF
                                        volume = if (muted) 0f else 1f
                                        setMediaItem(
                                            MediaItem.Builder()
                                                .setUri(heroUri)
                                                .build(),
                                        )
                                        // Loading starts immediately. When autoPlay is false, the
                                        // player stays paused until the effect below turns
                                        // playback on.
                                        prepare()
                                        playWhenReady = autoPlay
                                        if (!autoPlay) pause()
                                    }
                                }

                                // Keyed on the player object, so a rebuilt player causes the old
                                // one to be released, and leaving composition releases the current
                                // one.
                                DisposableEffect(exoPlayer) {
                                    onDispose { exoPlayer.release() }
                                }

                                // Applies later autoPlay changes to the existing player without
                                // rebuilding it.
                                LaunchedEffect(autoPlay) {
                                    exoPlayer.playWhenReady = autoPlay
                                    if (autoPlay) exoPlayer.play() else exoPlayer.pause()
                                }

                                // The factory runs once per view. update re-attaches the current
                                // player, so a player rebuilt after a mute change is shown in the
                                // same PlayerView.
                                AndroidView(
                                    modifier = Modifier.fillMaxSize(),
                                    factory = { viewContext ->
                                        PlayerView(viewContext).apply {
                                            player = exoPlayer
                                            // Hides playback controls; playback is driven only by
                                            // autoPlay.
                                            useController = false
                                        }
                                    },
                                    update = { playerView ->
                                        playerView.player = exoPlayer
                                    },
                                )
                            }

                            else -> {
                                // Reached for non-image media whose URI is not a local file,
                                // meaning still downloading or remote. The finish timer keeps
                                // running, so the item can end while only this text is visible.
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text(
                                        text = "\u7d20\u6750\u4e0b\u8f7d\u4e2d...",
                                        color = Color(0xFF666470),
                                        fontSize = 14.sp * scale,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
