/*
 * Provides two list-item footers for the task management editor: a centered 24dp progress
 * indicator and a centered "没有更多" note. Both use the same full-width Box with 16dp vertical
 * padding, so swapping one for the other keeps the footer's layout similar. Each is wrapped once,
 * lazily, into a ComposableLambda shared by every caller.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.theme.TextColor563

// Shared, stateless composable lambdas used by the task management editor screen.
internal object ComposableSingletonsTaskManagementEditorScreenKt {

  val `lambda$1293382202`: ComposableLambda by lazy { composableLambdaInstance(1293382202, false, loadingMoreContent) }
  private val loadingMoreContent: @Composable LazyItemScope.() -> Unit = {
    Box(Modifier.fillMaxWidth().padding(vertical = 16.dp), contentAlignment = Alignment.Center) {
      // The 2dp stroke keeps the ring thin relative to its 24dp size.
      CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp)
    }
  }
  val `lambda$1978819619`: ComposableLambda by lazy { composableLambdaInstance(1978819619, false, noMoreContent) }
  private val noMoreContent: @Composable LazyItemScope.() -> Unit = {
    Box(Modifier.fillMaxWidth().padding(vertical = 16.dp), contentAlignment = Alignment.Center) {
      // The color comes from the theme constant TextColor563, so changing that constant restyles
      // this note.
      Text(text = "没有更多", color = TextColor563, fontSize = 14.sp)
    }
  }
}
