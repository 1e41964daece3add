/*
 * Holds one row item's arguments and forwards them to scenicQueueRowItem, which can only run when
 * invoked inside a RowScope.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

private class ScenicQueueItemScopeLambda(
  private val icon: ImageVector,
  private val showMapDetail: Boolean,
  private val iconDescription: String,
  private val text: String,
) {
    @Composable
    operator fun RowScope.invoke() {
      scenicQueueRowItem(icon, showMapDetail, iconDescription, text)
    }
}
