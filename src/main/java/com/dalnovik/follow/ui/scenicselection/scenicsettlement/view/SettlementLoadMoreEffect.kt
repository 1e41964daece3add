/*
 * Runs onLoadMore once when shouldLoadMore currently reads true, as a suspending block given a
 * CoroutineScope; otherwise does nothing.
 */
package com.dalnovik.follow.ui.scenicselection.scenicsettlement.view

import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

/** 滚动到底部时自动加载更多 */
class SettlementLoadMoreEffect(
    private val onLoadMore: () -> Unit,
    private val shouldLoadMore: State<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (shouldLoadMore.value) onLoadMore()
    }
}
