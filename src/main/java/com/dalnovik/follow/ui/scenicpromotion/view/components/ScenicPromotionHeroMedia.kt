/*
 * Draws the promotion screen's hero media pane, a loading skeleton and a wrapper around the media
 * strip. ScenicPromotionHeroMedia runs a carousel effect that restarts when its inputs change. It
 * then cross-fades between HeroMediaTransitionTarget values built from the selected media and
 * index. Each target is drawn by ScenicPromotionHeroMediaTarget as a video or an image, with an
 * optional caption. The caller owns selection state. The advance callback is kept in one State
 * object, which is read both by the carousel effect and by the video's end event.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.delay
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMedia
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMediaMode

/**
 * Private to this file, and used here only to tint the loading spinner.
 */
private val AccentBlue = Color(0xFF1679D8)

/**
 * Main media pane: fades between media items, plays a video or shows a photo through
 * ScenicPromotionHeroMediaTarget, and with the carousel on moves a photo on after
 * [photoIntervalMs] (a video moves on when it ends).
 */
@Composable
fun ScenicPromotionHeroMedia(
    selectedMedia: ScenicPromotionMedia?,
    selectedMode: ScenicPromotionMediaMode,
    mediaCount: Int,
    onAdvanceMedia: () -> Unit,
    modifier: Modifier = Modifier,
    scale: Float = 1f,
    selectedIndex: Int = 0,
    heroVideoMuted: Boolean = false,
    carouselEnabled: Boolean = true,
    photoIntervalMs: Long = 5_000L,
    showMediaTitle: Boolean = false,
    showMediaDescription: Boolean = false,
) {
    // Wrapping the callback in State lets a recomposition with a fresh lambda replace it without
    // restarting the LaunchedEffect below, so a running photo timer is not reset.
    val onAdvance = rememberUpdatedState(onAdvanceMedia)
    // The coroutine is cancelled and relaunched whenever any key changes. For example, selecting
    // another media id or switching the carousel off cancels the pending run, and the new run
    // starts from the beginning.
    LaunchedEffect(selectedMedia?.id, selectedIndex, carouselEnabled, photoIntervalMs, mediaCount) {
        // The value returned for these inputs is invoked at once inside the effect's coroutine; it
        // receives the State rather than the lambda, so it reads whatever callback is current when
        // it fires.
        ScenicPromotionCarouselAdvance(carouselEnabled, selectedMedia, mediaCount, photoIntervalMs, onAdvance)()
    }
    // Clipping before the background keeps the fill inside the rounded corners; the radius scales
    // with the pane, so scale 1.5 gives 30.dp.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp * scale))
            .background(Color(0xFFDDE6F1)),
        contentAlignment = Alignment.Center,
    ) {
        // With nothing selected, a bold placeholder text chosen by selectedMode replaces the
        // animated content.
        if (selectedMedia == null) {
            Text(
                text = if (selectedMode == ScenicPromotionMediaMode.VIDEO) "暂无视频素材" else "暂无照片素材",
                color = Color(0xFF123F86),
                fontSize = 18.sp * scale,
                fontWeight = FontWeight.Bold,
            )
        } else {
            // A new target is built from media and index on each composition; AnimatedContent
            // fades only when it compares unequal to the previous target.
            AnimatedContent(
                targetState = HeroMediaTransitionTarget(selectedMedia, selectedIndex),
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "scenicPromotionHeroMedia",
            ) { target ->
                ScenicPromotionHeroMediaTarget(
                    showTitle = showMediaTitle,
                    showSubtitle = showMediaDescription,
                    autoAdvance = carouselEnabled,
                    mediaCount = mediaCount,
                    autoPlay = true,
                    scale = scale,
                    onVideoEnd = onAdvance,
                    animatedContentScope = this,
                    target = target,
                    muted = heroVideoMuted,
                )
            }
        }
    }
}

// Content of the hero media transition: the media itself plus an optional caption overlay.
@Composable
private fun ScenicPromotionHeroMediaTarget(
    showTitle: Boolean,
    showSubtitle: Boolean,
    autoAdvance: Boolean,
    mediaCount: Int,
    autoPlay: Boolean,
    scale: Float,
    onVideoEnd: State<() -> Unit>,
    animatedContentScope: AnimatedContentScope,
    target: HeroMediaTransitionTarget,
    muted: Boolean = false,
) {
    // The media comes from the target, not the outer parameter, so during a fade the outgoing and
    // incoming sides each keep drawing their own item.
    val media = target.media
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // This plain fill sits beneath the media, so it shows around a letterboxed image and while
        // content loads.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFDDE6F1)),
        )
        // A VIDEO item with a blank mediaUrl falls through to its displayUrl image; if both URLs
        // are blank, only the fill is drawn.
        when {
            media.mode == ScenicPromotionMediaMode.VIDEO &&
                media.mediaUrl.isNotBlank() -> {
                // Looping is turned off only when the carousel is on and there is more than one
                // item. With mediaCount 3, repeat is false and the end event can advance; with
                // mediaCount 1, the video loops. onEvent gets the callback read during this
                // composition.
                ScenicPromotionAutoPlayVideo(
                    key = media.id,
                    videoUrl = media.mediaUrl,
                    repeat = !(autoAdvance && mediaCount > 1),
                    onEvent = onVideoEnd.value,
                    modifier = Modifier.fillMaxSize(),
                    playing = autoPlay,
                    muted = muted,
                )
            }
            media.displayUrl.isNotBlank() -> {
                // Fit keeps the whole photo visible and letterboxes it against the fill.
                ScenicPromotionRemoteImage(
                    url = media.displayUrl,
                    contentDescription = media.title,
                    modifier = Modifier.fillMaxSize(),
                    scale = ContentScale.Fit,
                )
            }
        }
        // The gradient runs from transparent to a dark tint at the bottom edge, so the white
        // caption text stays legible over bright media.
        if (showTitle || showSubtitle) {
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                Color(0xE0051A34),
                            ),
                        ),
                    )
                    .padding(horizontal = 16.dp * scale, vertical = 14.dp * scale),
                verticalArrangement = Arrangement.spacedBy(2.dp * scale),
            ) {
                if (showTitle) {
                    Text(
                        text = media.title.ifBlank {
                            if (media.mode == ScenicPromotionMediaMode.VIDEO) {
                                "精选宣传视频"
                            } else {
                                "精选宣传照片"
                            }
                        },
                        color = Color.White,
                        fontSize = 18.sp * scale,
                        fontWeight = FontWeight.ExtraBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // A blank subtitle is skipped even when requested, so the column may hold only the
                // title.
                if (showSubtitle && media.subtitle.isNotBlank()) {
                    Text(
                        text = media.subtitle,
                        color = Color.White.copy(alpha = 0.86f),
                        fontSize = 12.sp * scale,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/**
 * Shows four rounded translucent blocks (the first 96.dp, the rest 92.dp) with a centred spinner
 * below. Sizes are fixed dp with no scale factor.
 */
@Composable
fun ScenicPromotionLoadingView() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        repeat(4) { index ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(if (index == 0) 96.dp else 92.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color.White.copy(alpha = 0.55f)),
            )
        }
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(color = AccentBlue)
        }
    }
}

/**
 * Fills the width inside BoxWithConstraints and turns a null activeMediaId into a string with
 * orEmpty before delegating.
 */
@Composable
fun ScenicPromotionMediaStrip(
    mediaItems: List<ScenicPromotionMedia>,
    activeMediaId: String?,
    onSelectMedia: (ScenicPromotionMedia) -> Unit,
    modifier: Modifier = Modifier,
    scale: Float = 1f,
) {
    BoxWithConstraints(
        modifier = modifier.fillMaxWidth(),
    ) {
        // The named arguments media, selectedId and onSelect do not match this function's
        // parameters, so this call resolves to another overload instead of recursing.
        ScenicPromotionMediaStrip(
            scale = scale,
            media = mediaItems,
            selectedId = activeMediaId.orEmpty(),
            onSelect = onSelectMedia,
        )
    }
}
