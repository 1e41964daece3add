/*
 * Draws the scenic promotion backdrop and the parts of the spot tab strip. ScenicPromotionSpotTabs
 * builds the rounded, shadowed strip and passes its constraints to ScenicPromotionSpotTabsContent.
 * That content picks the layout and places a ScenicPromotionSpotIndicator behind a
 * ScenicPromotionSpotTab for each spot, using offsets it computes itself. The selected tab's white
 * label therefore sits on the blue indicator.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.R
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSpot
import kotlin.collections.listOf

/**
 * Card fill of the tab strip, the same value the other component files use.
 */
private val CardSurface = Color(0xFFF9FBFE)

@Composable
fun ScenicPromotionSkyBackground(
    modifier: Modifier = Modifier,
) {
    // The layers draw in order: the base colour, then the stretched image, then the gradient wash
    // on top.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFFF7FBFF)),
    ) {
        // FillBounds stretches the image to the box on both axes, so it distorts instead of
        // cropping when the aspect ratios differ.
        Image(
            painter = painterResource(id = R.drawable.scenic_promotion_snow_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        // The wash is transparent at the top, faint white at 36% of the height and a light blue
        // tint at the bottom.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0f to Color.Transparent,
                        0.36f to Color.White.copy(alpha = 0.08f),
                        1f to Color(0x22EAF3FF),
                    ),
                ),
        )
    }
}

@Composable
internal fun ScenicPromotionSpotIndicator(
    offset: Dp,
    width: Dp,
    scale: Float,
) {
    // Offset moves the pill along x without changing the space it takes. The 3*scale padding
    // insets it on every side, so at scale 1 a 100dp slot gives a 94dp pill.
    Box(
        modifier = Modifier
            .offset(x = offset)
            .width(width)
            .fillMaxHeight()
            .padding(horizontal = (3 * scale).dp, vertical = (3 * scale).dp)
            .clip(RoundedCornerShape((15 * scale).dp))
            .background(
                brush = Brush.linearGradient(
                    listOf(
                        Color(0xFF1679FF),
                        Color(0xFF0064E8),
                    ),
                ),
            ),
    )
}

@Composable
internal fun ScenicPromotionSpotTab(
    spot: ScenicPromotionSpot,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
    tabHorizontalPadding: Dp,
    textStyle: TextStyle,
    scale: Float,
) {
    // Clip comes before clickable so the press ripple stays inside the rounded corners. Padding
    // comes after clickable, so the padded area can also be tapped.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape((17 * scale).dp))
            .clickable(onClick = onClick)
            .padding(horizontal = tabHorizontalPadding),
        contentAlignment = Alignment.Center,
    ) {
        // A label wider than its tab is drawn past the tab edge on one line, not wrapped or cut.
        Text(
            text = spot.name,
            color = if (selected) {
                // White stays readable on the blue indicator drawn under the selected tab.
                Color.White
            } else {
                Color(0xFF14213D)
            },
            style = textStyle,
            softWrap = false,
            maxLines = 1,
            overflow = TextOverflow.Visible,
        )
    }
}

@Composable
fun ScenicPromotionSpotTabs(
    spots: List<ScenicPromotionSpot>,
    selectedId: String?,
    onSelectSpot: (ScenicPromotionSpot) -> Unit,
    modifier: Modifier = Modifier,
    scale: Float = 1f,
) {
    // BoxWithConstraints gives the content the strip's maxWidth, which it uses to choose equal or
    // scrolling tabs.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .height((52 * scale).dp)
            .shadow(
                elevation = (8 * scale).dp,
                shape = RoundedCornerShape((18 * scale).dp),
            )
            .clip(RoundedCornerShape((18 * scale).dp))
            .background(CardSurface)
            .border(
                width = (1 * scale).dp,
                color = Color.White.copy(alpha = 0.95f),
                shape = RoundedCornerShape((18 * scale).dp),
            ),
    ) {
        // A null selectedId is passed as an empty string because the content takes a non-null id.
        ScenicPromotionSpotTabsContent(scale, spots, selectedId.orEmpty(), onSelectSpot)
    }
}
