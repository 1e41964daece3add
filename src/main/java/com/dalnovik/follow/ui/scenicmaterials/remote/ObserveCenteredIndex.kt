/*
 * Reports the wheel's centered index to the newest selection callback whenever the index changes,
 * while enabled.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

/** 监听滚轮正中心项，并同步为选中值。 */
internal suspend fun observeCenteredIndex(
    enabled: Boolean,
    listState: LazyListState,
    centeredIndex: State<Int>,
    currentOnSelect: State<(Int) -> Unit>,
) {
    if (!enabled) return
    // Emits the current index first, then only distinct changes; collect runs until the coroutine
    // is cancelled.
    snapshotFlow { centeredIndex.value }.collect { index -> currentOnSelect.value(index) }
}
