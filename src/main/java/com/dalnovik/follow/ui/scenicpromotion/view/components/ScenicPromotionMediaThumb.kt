/*
 * Renders a tappable, rounded thumbnail card for one promotion media item by stacking layers in a
 * Box: a flat background, then the remote image or a fallback label, then, for videos only, a
 * bottom bar with a play icon and optional duration. The caller owns selection state and click
 * handling. `selected` only changes the shadow, border width and border colour. `scale` multiplies
 * every dp and sp size, so the card can be resized without distortion.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMedia
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMediaMode

/**
 * Border colour used only while the thumbnail is selected.
 */
private val AccentBlue = Color(0xFF64C2FF)

// Rounded, selectable media thumbnail: shows the image or a placeholder label,
// plus a play icon and duration bar when the media is a video.
@Composable
internal fun ScenicPromotionMediaThumb(
    media: ScenicPromotionMedia,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    scale: Float = 1f
) {
    // Shadow comes before clip so it is drawn outside the rounded corners rather than cut off, and
    // clickable comes after clip so the touch ripple follows the rounded shape. At scale 1.5 when
    // selected, elevation is 10.5dp, the border is 3dp and the corner radius is 21dp.
    Box(
        modifier = modifier
            .shadow(
                elevation = ((if (selected) 7f else 3f) * scale).dp,
                shape = RoundedCornerShape((14 * scale).dp)
            )
            .clip(RoundedCornerShape((14 * scale).dp))
            .border(
                width = ((if (selected) 2f else 1f) * scale).dp,
                color = if (selected) AccentBlue else Color.White.copy(alpha = 0.9f),
                shape = RoundedCornerShape((14 * scale).dp)
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first so it fills any space the Fit-scaled image leaves empty and sits behind the
        // placeholder label.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFDDE6F1))
        )
        // An empty or whitespace-only URL counts as missing and falls through to the text label.
        if (media.displayUrl.isNotBlank()) {
            // ContentScale.Fit keeps the whole image visible instead of cropping it.
            ScenicPromotionRemoteImage(
                media.displayUrl,
                media.title,
                Modifier.fillMaxSize(),
                ContentScale.Fit
            )
        } else {
            // Chooses a video label for VIDEO mode and a no-image label for any other mode.
            Text(
                text = if (media.mode == ScenicPromotionMediaMode.VIDEO) "视频" else "暂无图片",
                modifier = Modifier.align(Alignment.Center),
                color = Color(0xFF71869E),
                fontSize = (12 * scale).sp
            )
        }

        // Declared after the image so it draws on top of it.
        if (media.mode == ScenicPromotionMediaMode.VIDEO) {
            // The gradient runs from transparent to dark toward the bottom, keeping the white icon
            // and text readable over bright images.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                Color(0xB0001936)
                            )
                        )
                    )
                    .padding(horizontal = (7 * scale).dp, vertical = (6 * scale).dp),
                horizontalArrangement = Arrangement.spacedBy((4 * scale).dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Filled.PlayCircle,
                    contentDescription = "视频",
                    modifier = Modifier.size((15 * scale).dp),
                    tint = Color.White
                )
                // A null or blank duration leaves only the play icon in the bar.
                media.duration?.takeIf { it.isNotBlank() }?.let {
                    Text(
                        text = it,
                        color = Color.White,
                        fontSize = (10 * scale).sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }

    }
}
