/*
 * Wraps a fixed set of action-button arguments in an object whose composable invoke renders
 * scenicQueueActionButton with them, so the call can be stored and run later.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

private class ScenicQueueActionLambda(
  private val icon: ImageVector,
  private val title: String,
  private val subtitle: String,
  private val iconTint: Color,
  private val enabled: Boolean,
  private val onClick: () -> Unit,
  private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
      scenicQueueActionButton(icon, title, subtitle, iconTint, enabled, onClick, modifier)
    }
}
