/*
 * Supplies the item block of the date wheel's LazyColumn. When invoked on a LazyListScope, it
 * declares count items and renders each with ScenicDateWheelItem, forwarding the captured state
 * and callbacks plus the item's index.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

/** 日期滚轮 LazyColumn 的 items 内容。 */
internal class ScenicDateWheelItems(
    private val count: Int,
    private val itemHeight: Float,
    private val enabled: Boolean,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val onSelect: (Int) -> Unit,
    private val centeredIndex: State<Int>,
    private val currentOnSelect: (Int) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // A count of zero declares no items. Every item shares one listState and one
        // centeredIndex, so all items see the same scroll position.
        scope.items(count = count) { index ->
            ScenicDateWheelItem(
                itemHeight = itemHeight,
                enabled = enabled,
                coroutineScope = coroutineScope,
                listState = listState,
                onSelect = onSelect,
                centeredIndex = centeredIndex,
                currentOnSelect = currentOnSelect,
                index = index,
            )
        }
    }
}
