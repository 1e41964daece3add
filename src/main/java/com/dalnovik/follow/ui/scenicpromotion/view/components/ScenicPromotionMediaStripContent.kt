/*
 * Lays out a row of scenic promotion media thumbnails sized from the parent's measured width.
 * ScenicPromotionMediaStrip clamps the scale and derives the gap and item width, then hands them
 * to ScenicPromotionMediaStripContent. That function draws three fixed placeholder tiles for an
 * empty list. Otherwise it converts the sizes to pixels and runs a LaunchedEffect that animates
 * the shared ScrollState so the selected item sits centred.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMedia

// Scrolling strip of scenic promotion media thumbnails, with a placeholder row
// drawn when the list is empty. Three thumbnails fit in the visible width.
@Composable
internal fun BoxWithConstraintsScope.ScenicPromotionMediaStrip(
    scale: Float,
    media: List<ScenicPromotionMedia>,
    selectedId: String,
    onSelect: (ScenicPromotionMedia) -> Unit,
) {
    // The scale is floored at 0.5, so gaps, corners and icons never drop below half size; larger
    // values pass through unchanged.
    val safeScale = scale.coerceAtLeast(0.5f)
    val gap = 7.dp * safeScale
    // Two gaps separate three items, so maxWidth 360dp at scale 1 gives a 7dp gap and an itemWidth
    // of (360 - 14) / 3 ≈ 115.3dp.
    val itemWidth = (maxWidth - gap * 2) / 3

    ScenicPromotionMediaStripContent(
        scale = safeScale,
        list = media,
        selectedId = selectedId,
        onSelect = onSelect,
        itemWidth = itemWidth,
        gap = gap,
    )
}

@Composable
internal fun BoxWithConstraintsScope.ScenicPromotionMediaStripContent(
    scale: Float,
    list: List<ScenicPromotionMedia>,
    selectedId: String,
    onSelect: (ScenicPromotionMedia) -> Unit,
    itemWidth: androidx.compose.ui.unit.Dp,
    gap: androidx.compose.ui.unit.Dp,
) {
    // With an empty list the placeholders do not scroll, and the early return comes before any
    // scroll state or scrolling effect is created.
    if (list.isEmpty()) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(gap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            repeat(3) {
                Box(
                    modifier = Modifier
                        .width(itemWidth)
                        .aspectRatio(16f / 9f)
                        .clip(RoundedCornerShape(14.dp * scale))
                        .background(Color(0xFFDCE8F4))
                        .border(1.dp * scale, Color.White.copy(alpha = 0.9f), RoundedCornerShape(14.dp * scale)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Default.Photo,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp * scale),
                        tint = Color(0xFF9AAFC6),
                    )
                }
            }
        }
        return
    }

    val density = LocalDensity.current
    val scrollState = rememberScrollState()
    val maxWidthPx = with(density) { maxWidth.roundToPx() }
    val itemWidthPx = with(density) { itemWidth.roundToPx() }
    val gapPx = with(density) { gap.roundToPx() }
    // This is -1 when no item has selectedId, and the effect then skips scrolling.
    val selectedIndex = list.indexOfFirst { it.id == selectedId }
    // Horizontal space each item takes, including the gap after it (none after the last).
    val unitPx = remember(list.size, itemWidthPx, gapPx) {
        (0 until list.size).map { index -> if (index == list.lastIndex) itemWidthPx else itemWidthPx + gapPx }
    }

    // The keys restart the effect, cancelling any running animation, whenever the selection, the
    // item count or a pixel size changes.
    LaunchedEffect(selectedId, selectedIndex, list.size, maxWidthPx, itemWidthPx, gapPx) {
        if (selectedIndex < 0) return@LaunchedEffect
        // Centre the selected thumbnail in the visible width where the scroll range allows it.
        val itemStart = unitPx.take(selectedIndex).sum()
        // For example, with maxWidth 1080px, item 346px, gap 21px and selectedIndex 4, itemStart
        // is 4 * 367 = 1468. The target is then 1468 - (1080 - 367) / 2 = 1112, using integer
        // division. Clamping keeps the first items at 0 and stops the last items at the scroll
        // end.
        val target = itemStart - (maxWidthPx - unitPx[selectedIndex]) / 2
        scrollState.animateScrollTo(target.coerceIn(0, scrollState.maxValue))
    }

    Row(
        modifier = Modifier
            .fillMaxSize()
            .horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.spacedBy(gap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each thumbnail gets exactly itemWidth, so the pixel offsets above match the layout.
        // Selection is compared by id, so items with duplicate ids all get selected = true, while
        // scrolling targets only the first match.
        list.forEach { item ->
            ScenicPromotionMediaThumb(
                media = item,
                selected = item.id == selectedId,
                onClick = { onSelect(item) },
                modifier = Modifier
                    .width(itemWidth)
                    .aspectRatio(16f / 9f),
                scale = scale,
            )
        }
    }
}
