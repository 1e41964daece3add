/*
 * Supplies the task list screen with two fixed pieces of UI: an empty-state message that runs as a
 * lazy list item, and a white add icon. Each is held as one lazily built ComposableLambda that
 * callers reuse. Neither lambda reads outside state, so its wrapped instance never needs
 * rebuilding.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Shared, stateless composable lambdas used by the task list screen.
internal object ComposableSingletonsTaskListScreenKt {

  val `lambda$1765488364`: ComposableLambda by lazy { composableLambdaInstance(1765488364, false, emptyListContent) }
  /**
   * The LazyItemScope receiver lets this be emitted as a lazy list item. The Box centers the
   * message within whatever bounds the item is given.
   */
  private val emptyListContent: @Composable LazyItemScope.() -> Unit = {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
      Text(text = "暂无任务数据", style = MaterialTheme.typography.titleMedium)
    }
  }
  val `lambda$372197202`: ComposableLambda by lazy { composableLambdaInstance(372197202, false, addIconContent) }
  /**
   * The contentDescription is what accessibility services announce for this icon.
   */
  private val addIconContent: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Add, contentDescription = "Add", tint = Color.White)
  }
}
