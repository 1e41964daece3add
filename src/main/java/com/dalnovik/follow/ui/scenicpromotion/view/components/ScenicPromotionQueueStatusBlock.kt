/*
 * Provides two Compose pieces for the scenic promotion screen: a one-line text that shrinks its
 * font to fit the width its parent gives it, and a vertical queue status block with a label, a
 * tinted round icon badge and a waiting line. The shrinking text measures itself once at its
 * starting size and scales the font in proportion, while the block multiplies all of its sizes by
 * one scale factor.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shared colours of the scenic promotion components.
private val TitleBlue = Color(0xFF0B2347)
private val SubtitleBlue = Color(0xFF416B9D)
private val CardSurface = Color(0xFFF9FBFE)
private val AccentBlue = Color(0xFF0868E8)
private val MetricOrange = Color(0xFFF47A12)
private val MetricGreen = Color(0xFF0FA958)
private val BodyBlue = Color(0xFF173A68)
private val Purple = Color(0xFF6946E8)

@Composable
internal fun AutoSizeSingleLineText(
    text: String,
    initialFontSize: TextUnit,
    minFontSize: TextUnit,
    color: Color
) {
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.CenterStart
    ) {
        val measurer = rememberTextMeasurer()
        val density = LocalDensity.current
        // Clamped to at least 1 pixel so a zero-width parent still gives a positive ratio;
        // minFontSize then sets the floor.
        val availableWidthPx = with(density) { maxWidth.roundToPx() }.coerceAtLeast(1)

        // Width of the text on one line at the initial size, in pixels.
        val measuredWidthPx = remember(text, initialFontSize, availableWidthPx) {
            // Measured with the same ExtraBold weight as the drawn Text, so the width matches what
            // is shown; measured again only when the text, start size or available width changes.
            val measuredSingleLine = measurer.measure(
                text = text,
                style = TextStyle(
                    fontSize = initialFontSize,
                    fontWeight = FontWeight.ExtraBold
                ),
                softWrap = false,
                maxLines = 1
            )
            // Clamped to at least 1 so an empty string cannot cause a division by zero.
            measuredSingleLine.size.width.coerceAtLeast(1)
        }
        // Example: with 200px available and 250px measured, the scale is 0.8, so 20sp becomes
        // 16sp; with a minFontSize of 18sp the result is 18sp and the text can be wider than the
        // box. The scale is capped at 1, so the font never grows past initialFontSize.
        val scale = (availableWidthPx / measuredWidthPx.toFloat()).coerceAtMost(1f)
        val adjustedFontSizeSp = (initialFontSize.value * scale).coerceAtLeast(minFontSize.value)

        // Line height equals the font size, so the line box is no taller than the glyphs.
        Text(
            text = text,
            color = color,
            fontWeight = FontWeight.ExtraBold,
            fontSize = adjustedFontSizeSp.sp,
            lineHeight = adjustedFontSizeSp.sp,
            maxLines = 1,
            softWrap = false
        )
    }
}

/**
 * Every padding, font and badge size is multiplied by scale; SpaceBetween over the full parent
 * height puts the label at the top, the badge in the middle and the waiting text at the bottom.
 */
@Composable
internal fun QueueStatusBlock(
    icon: ImageVector,
    queueText: String,
    waitingText: String,
    tint: Color,
    modifier: Modifier = Modifier,
    scale: Float = 1f
) {
    Column(
        modifier = modifier
            .fillMaxHeight()
            .padding(vertical = (9f * scale).dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = queueText,
            color = BodyBlue,
            fontSize = (13f * scale).sp,
            fontWeight = FontWeight.Bold
        )
        // A 42×scale dp circle filled with the tint at 13% alpha; at scale 0.5 it is 21dp around
        // an 11.5dp icon.
        Box(
            modifier = Modifier
                .size((42f * scale).dp)
                .clip(CircleShape)
                .background(tint.copy(alpha = 0.13f)),
            contentAlignment = Alignment.Center
        ) {
            // A null contentDescription leaves the icon out of accessibility; the two texts carry
            // the meaning.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size((23f * scale).dp),
                tint = tint
            )
        }
        // Limited to one line but not shrunk, unlike AutoSizeSingleLineText.
        Text(
            text = waitingText,
            color = tint,
            fontSize = (18f * scale).sp,
            fontWeight = FontWeight.ExtraBold,
            maxLines = 1
        )
    }
}
