/*
 * Helpers for the scenic promotion UI. Two suspend functions animate a horizontal ScrollState so
 * that the selected strip item or tab sits centred, and both get the target offset from one shared
 * calculation. Two tap counters detect a triple tap and clear an unfinished sequence after a
 * pause. The tap count lives in Compose int state, which either the caller owns or the handler
 * remembers.
 */
package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun scrollMediaStripToSelected(
    selectedIndex: Int,
    scrollState: ScrollState,
    itemWidthsPx: List<Int>,
    availableWidthPx: Int,
) {
    // A negative index means nothing is selected, so the strip stays where it is.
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
    // No scroll happens when no tab is selected, that is when the index is negative.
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
    // Only 1 or 2 pending taps are cleared; if the coroutine is cancelled during the delay, the
    // count is left unchanged.
    if (tapCount.intValue in 1..2) {
        delay(1100)
        tapCount.intValue = 0
    }
}

/** Scroll offset that centres item [selectedIndex] of [itemWidthsPx] in [availableWidthPx]; never negative. */
internal fun spotTabTargetScrollOffsetPx(selectedIndex: Int, availableWidthPx: Int, itemWidthsPx: List<Int>): Int {
    // Item start is the sum of all earlier widths, and centring subtracts half the leftover space.
    // With widths [100, 120, 80], index 2 and 200 px available: 220 - (200 - 80) / 2 = 160. Index
    // 0 gives 0 - 50, clamped to 0. An index past the end sums every width and uses width 0.
    val itemStart = itemWidthsPx.take(selectedIndex).sum()
    val itemWidth = itemWidthsPx.getOrElse(selectedIndex) { 0 }
    return (itemStart - (availableWidthPx - itemWidth) / 2).coerceAtLeast(0)
}

@Composable
fun rememberQrTripleTapHandler(onTripleTap: () -> Unit): () -> Unit {
    val tapState = remember { mutableIntStateOf(0) }
    // 点击计数变化后,经过一段时间无新点击则将计数清零。
    val resetEffect: suspend CoroutineScope.() -> Unit = remember {
        {
            if (tapState.intValue > 0) {
                delay(1_000L)
                tapState.intValue = 0
            }
        }
    }
    // Keyed on the count, so each tap cancels the running wait and starts a new 1 s timer; the
    // effect lambda is remembered so this key stays stable.
    LaunchedEffect(tapState.intValue, resetEffect)
    // Rebuilt only when onTripleTap changes; the count state carries over across rebuilds.
    return remember(onTripleTap) {
        {
            // 先自增并读回新值,再决定是重置还是推进,最后在第 3 次处理触发。
            tapState.intValue += 1
            // A count above 3 wraps back to 1 and starts a fresh sequence.
            val nextCount = tapState.intValue.takeIf { it <= 3 } ?: 1
            tapState.intValue = nextCount
            if (nextCount == 3) {
                tapState.intValue = 0
                onTripleTap()
            }
        }
    }
}
