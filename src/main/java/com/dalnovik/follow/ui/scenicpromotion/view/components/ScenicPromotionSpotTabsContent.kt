/*
 * Draws the tab strip for choosing a scenic promotion spot inside a parent that supplies the
 * available width through maxWidth. An empty list gets skeleton tabs. Otherwise each label's pixel
 * width is measured once per key set, and those widths decide between an equal-width layout and a
 * scrolling one. Both layouts derive the selected index from selectedId, from which come the
 * target offset and width of the shared animated indicator, and the scrolling layout also
 * auto-scrolls to the selection.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSpot

/**
 * Content of the scenic promotion spot tab strip. Shows placeholder tabs while the list is empty;
 * otherwise measures the tab labels and lays them out either in an evenly weighted row (when every
 * tab fits at the widest label's width) or in a horizontally scrolling row, with an animated
 * indicator under the selected tab.
 */
@Composable
internal fun BoxWithConstraintsScope.ScenicPromotionSpotTabsContent(
    scale: Float,
    list: List<ScenicPromotionSpot>,
    selectedId: String,
    onSelect: (ScenicPromotionSpot) -> Unit
) {
    // Floors the scale so sizes never shrink below half their base values; for example, 0.3
    // becomes 0.5 and 1.2 stays 1.2.
    val scale = scale.coerceAtLeast(0.5f)
    if (list.isEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(4.dp * scale),
            horizontalArrangement = Arrangement.spacedBy(4.dp * scale),
            verticalAlignment = Alignment.Top
        ) {
            // Four equal-weight grey pills stand in for tabs until spots arrive, each with a
            // narrower bar imitating a label.
            repeat(4) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(15.dp * scale))
                        .background(Color(0xFFE7EEF7)),
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.62f)
                            .height(8.dp * scale)
                            .clip(CircleShape)
                            .background(Color(0xFFCAD7E6))
                    )
                }
            }
        }
    } else {
        val density = LocalDensity.current
        val textMeasurer = rememberTextMeasurer()
        val textStyle = TextStyle(fontSize = (13 * scale).sp, fontWeight = FontWeight.Bold)
        val horizontalPadding = 12.dp * scale
        val minTabWidth = 82.dp * scale
        // The strip's width in whole pixels is used both as a remember key and to test whether the
        // equal-width layout fits.
        val stripWidthPx = with(density) { maxWidth.roundToPx() }
        val labelKeys = list.map { it.name }
        // Measuring text is costly, so widths are recomputed only when the labels, strip width,
        // density or measurer change.
        val tabWidthsPx = remember(labelKeys, stripWidthPx, density, textMeasurer) {
            val horizontalPaddingPx = with(density) { (horizontalPadding * 2).roundToPx() }
            val minTabWidthPx = with(density) { minTabWidth.roundToPx() }
            // Each width is the single-line label width plus padding on both sides, raised to the
            // minimum tab width; for example, a 40px label with 2×18px padding gives 76px, which
            // is then lifted to a 123px minimum.
            labelKeys.map { label ->
                (textMeasurer.measure(label, textStyle, softWrap = false, maxLines = 1).size.width + horizontalPaddingPx)
                    .coerceAtLeast(minTabWidthPx)
            }
        }
        // The equal layout is chosen only if every tab could take the widest tab's width; widths
        // [90, 120, 100] give 120×3 = 360, which fits a 400px strip. Using Long keeps the product
        // from overflowing Int.
        val fitsAllTabs = tabWidthsPx.isNotEmpty() && stripWidthPx > 0 &&
            (tabWidthsPx.maxOrNull()?.toLong() ?: 0L) * tabWidthsPx.size <= stripWidthPx
        // This is -1 when no spot has selectedId, so the indicator is hidden and its targets fall
        // back to 0.dp.
        val selectedIndex = list.indexOfFirst { it.id == selectedId }
        // Equal weights split maxWidth evenly, so this matches each weighted tab's actual width in
        // the fitting layout.
        val tabWidth = maxWidth / list.size
        val indicatorOffset = when {
            selectedIndex < 0 -> 0.dp
            fitsAllTabs -> tabWidth * selectedIndex
            else -> with(density) {
                tabWidthsPx.take(selectedIndex).sum().toDp()
            }
        }
        val indicatorWidth = when {
            selectedIndex < 0 -> 0.dp
            fitsAllTabs -> tabWidth
            else -> with(density) { tabWidthsPx[selectedIndex].toDp() }
        }
        // Offset and width use the same tween, so the indicator slides and resizes together when
        // the selection changes.
        val animatedIndicatorOffset by animateDpAsState(
            targetValue = indicatorOffset,
            animationSpec = tween(
                durationMillis = 260,
                easing = FastOutSlowInEasing
            ),
            label = "scenicPromotionSpotIndicatorOffset"
        )
        val animatedIndicatorWidth by animateDpAsState(
            targetValue = indicatorWidth,
            animationSpec = tween(
                durationMillis = 260,
                easing = FastOutSlowInEasing
            ),
            label = "scenicPromotionSpotIndicatorWidth"
        )

        // The indicator comes before the Row so the tabs draw over it.
        if (fitsAllTabs) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                if (selectedIndex >= 0) {
                    ScenicPromotionSpotIndicator(
                        offset = animatedIndicatorOffset,
                        width = animatedIndicatorWidth,
                        scale = scale
                    )
                }
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Weight 1 on every tab gives each the same share as tabWidth, which keeps the
                    // indicator aligned with the tabs.
                    list.forEach { spot ->
                        ScenicPromotionSpotTab(
                            spot = spot,
                            selected = spot.id == selectedId,
                            onClick = { onSelect(spot) },
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight(),
                            tabHorizontalPadding = horizontalPadding,
                            textStyle = textStyle,
                            scale = scale
                        )
                    }
                }
            }
        } else {
            // The content width is the sum of the measured widths, so the scroll range covers all
            // tabs exactly.
            val totalWidth = with(density) { tabWidthsPx.sum().toDp() }
            val scrollState = rememberScrollState()
            // When any key changes, the running scroll is cancelled and restarted for the new
            // selection or layout.
            LaunchedEffect(selectedId, selectedIndex, labelKeys, stripWidthPx) {
                // Bring the selected tab towards the middle of the visible strip.
                if (selectedIndex >= 0) {
                    val tabStartPx = tabWidthsPx.take(selectedIndex).sum()
                    // The target centres the tab; with widths [100, 150, 120], index 2 and a 300px
                    // strip, it is 250 + 60 - 150 = 160.
                    val targetPx = tabStartPx + tabWidthsPx[selectedIndex] / 2 - stripWidthPx / 2
                    // Clamping keeps the target inside the scroll range; in the example above the
                    // maximum is 370 - 300 = 70, so the strip scrolls to 70.
                    scrollState.animateScrollTo(targetPx.coerceIn(0, scrollState.maxValue))
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .horizontalScroll(scrollState),
                contentAlignment = Alignment.TopStart
            ) {
                // Fixing the inner width to totalWidth gives horizontalScroll content wider than
                // the strip, and the indicator and tabs share its coordinates.
                Box(
                    modifier = Modifier
                        .width(totalWidth)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.TopStart
                ) {
                    if (selectedIndex >= 0) {
                        ScenicPromotionSpotIndicator(
                            offset = animatedIndicatorOffset,
                            width = animatedIndicatorWidth,
                            scale = scale
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each tab takes exactly its measured width, so tab positions match the
                        // summed offsets used for the indicator and the auto-scroll.
                        list.forEachIndexed { index, spot ->
                            ScenicPromotionSpotTab(
                                spot = spot,
                                selected = spot.id == selectedId,
                                onClick = { onSelect(spot) },
                                modifier = Modifier
                                    .width(with(density) { tabWidthsPx[index].toDp() })
                                    .fillMaxHeight(),
                                tabHorizontalPadding = horizontalPadding,
                                textStyle = textStyle,
                                scale = scale
                            )
                        }
                    }
                }
            }
        }
    }
}
