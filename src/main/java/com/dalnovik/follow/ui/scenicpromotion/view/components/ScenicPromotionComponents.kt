package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

suspend fun scrollMediaStripToSelected(
    selectedIndex: Int,
    scrollState: ScrollState,
    itemWidthsPx: List<Int>,
    availableWidthPx: Int,
) {
    // A negative index means nothing is selected; the strip keeps its current scroll position.
    if (selectedIndex < 0) return
    scrollState.animateScrollTo(
        spotTabTargetScrollOffsetPx(
            selectedIndex,
            availableWidthPx,
            itemWidthsPx,
        ),
    )
}

suspend fun scrollSpotTabsToSelected(
    selectedIndex: Int,
    scrollState: ScrollState,
    desiredTabWidthsPx: List<Int>,
    availableWidthPx: Int,
) {
    if (selectedIndex < 0) return
    scrollState.animateScrollTo(
        spotTabTargetScrollOffsetPx(
            selectedIndex,
            availableWidthPx,
            desiredTabWidthsPx,
        ),
    )
}

// Clears an unfinished tap sequence after a pause.
suspend fun resetTapCountAfterPause(tapCount: MutableIntState) {
    // Only a count of 1 or 2 is cleared after 1100 ms; zero and counts of 3 or more stay as they
    // are.
    if (tapCount.intValue in 1..2) {
        delay(1100)
        tapCount.intValue = 0
    }
}

/** Scroll offset that centres item [selectedIndex] of [itemWidthsPx] in [availableWidthPx]; never negative. */
internal fun spotTabTargetScrollOffsetPx(selectedIndex: Int, availableWidthPx: Int, itemWidthsPx: List<Int>): Int {
    val itemStart = itemWidthsPx.take(selectedIndex).sum()
    val itemWidth = itemWidthsPx.getOrElse(selectedIndex) { 0 }
    return (itemStart - (availableWidthPx - itemWidth) / 2).coerceAtLeast(0)
}
