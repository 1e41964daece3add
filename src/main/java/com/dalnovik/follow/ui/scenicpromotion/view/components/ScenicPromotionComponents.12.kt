package com.dalnovik.follow.ui.scenicpromotion.view.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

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
    // Keyed on the count, so each tap cancels the pending delay; the count clears only after one
    // second with no taps.
    LaunchedEffect(tapState.intValue, resetEffect)
    return remember(onTripleTap) {
        {
            // 先自增并读回新值,再决定是重置还是推进,最后在第 3 次处理触发。
            tapState.intValue += 1
            // A count above 3 wraps to 1 and starts a new sequence.
            val nextCount = tapState.intValue.takeIf { it <= 3 } ?: 1
            tapState.intValue = nextCount
            if (nextCount == 3) {
                tapState.intValue = 0
                onTripleTap()
            }
        }
    }
}
