/*
 * Keeps two composable bodies for the task detail screen: a white 24dp close icon, and a "确定"
 * label whose RowScope receiver lets it sit in a button's content row. Neither reads outside
 * state. Each is wrapped once into a ComposableLambda that all callers share.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Shared, stateless composable lambdas used by the task detail screen.
internal object ComposableSingletonsTaskDetailScreenKt {

  /**
   * Lazy matters here. closeIconContent is declared below, so a plain initializer would run before
   * it and read null. Lazy defers the read until the object is fully set up.
   */
  val `lambda$1583167885`: ComposableLambda by lazy { composableLambdaInstance(1583167885, false, closeIconContent) }
  private val closeIconContent: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Close, contentDescription = "关闭", modifier = Modifier.size(24.dp), tint = Color.White)
  }
  val `lambda$-640349864`: ComposableLambda by lazy { composableLambdaInstance(-640349864, false, confirmButtonContent) }
  private val confirmButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "确定")
  }
}
