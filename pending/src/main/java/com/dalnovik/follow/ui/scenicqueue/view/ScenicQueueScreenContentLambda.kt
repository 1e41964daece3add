/*
 * Captures every argument of ScenicQueueScreenContent in one object and replays them in the same
 * order when its composable invoke runs. This lets the screen be described once and rendered
 * later. The class adds no logic of its own.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

private class ScenicQueueScreenContentLambda(
  private val queue: List<ScenicEntryQueueItem>,
  private val showEmpty: Boolean,
  private val isLoading: Boolean,
  private val isRefreshing: Boolean,
  private val token: Long,
  private val title: String,
  private val count: Int,
  private val canLoadMore: Boolean,
  private val onRefresh: () -> Unit,
  private val onBack: () -> Unit,
  private val onSelect: (ScenicEntryQueueItem) -> Unit,
  private val emptyContent: @Composable () -> Unit,
  private val itemContent: @Composable (Any?) -> Unit,
  private val header: @Composable (() -> Unit)?,
  private val footer: @Composable (() -> Unit)?,
  private val placeholder: (progress: Int, bg: Int, desc: String) -> Unit,
  private val density: Dp,
  private val modifier: Modifier
) {
  @Composable
  operator fun invoke() {
    // Arguments are positional, so swapping same-typed neighbours such as isLoading and
    // isRefreshing, or header and footer, would still compile.
    ScenicQueueScreenContent(queue, showEmpty, isLoading, isRefreshing, token, title, count, canLoadMore, onRefresh,
        onBack, onSelect, emptyContent, itemContent, header, footer, placeholder, density, modifier)
  }
}
