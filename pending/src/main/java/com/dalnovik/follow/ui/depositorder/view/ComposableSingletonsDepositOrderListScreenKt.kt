/*
 * Holds five fixed Compose lambdas for the deposit order list. Three are RowScope labels (partial
 * refund, write-off and refund), and two are LazyItemScope footer items: a progress spinner and a
 * no-more-items line. Each is an object field built once with tracked = false, so every access
 * returns the same instance. Both footers use the same full-width Box, centered with 16dp vertical
 * padding, and differ only in their content.
 */
package com.dalnovik.follow.ui.depositorder.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.theme.TextColor563

/**
 * DepositOrderListScreen 中使用的 Composable 单例
 */
object `ComposableSingletons$DepositOrderListScreenKt` {

  @JvmField
  val `lambda$1591403915` = composableLambdaInstance(
    key = 1591403915,
    tracked = false
  ) @Composable { it: RowScope ->
    Text(
      text = "部分退款",
      color = Color.White,
      fontSize = 16.sp
    )
  }

  /**
   * Write-off (核销) label, styled exactly like the partial-refund label above.
   */
  @JvmField
  val `lambda$980854093` = composableLambdaInstance(
    key = 980854093,
    tracked = false
  ) @Composable { it: RowScope ->
    Text(
      text = "核销",
      color = Color.White,
      fontSize = 16.sp
    )
  }

  /**
   * Footer item with a spinner, suited to the end of the list while more rows are pending.
   */
  @JvmField
  val `lambda$-327832842` = composableLambdaInstance(
    key = -327832842,
    tracked = false
  ) @Composable { it: LazyItemScope ->
    Box(
      modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
      contentAlignment = Alignment.Center
    ) {
      // A fixed 24dp size with a 2dp stroke keeps the spinner small within the 16dp-padded row.
      CircularProgressIndicator(
        modifier = Modifier.size(24.dp),
        strokeWidth = 2.dp
      )
    }
  }

  /**
   * Footer item saying there is nothing more (没有更多), in TextColor563 at 14sp.
   */
  @JvmField
  val `lambda$-1133248801` = composableLambdaInstance(
    key = -1133248801,
    tracked = false
  ) @Composable { it: LazyItemScope ->
    Box(
      modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
      contentAlignment = Alignment.Center
    ) {
      Text(
        text = "没有更多",
        color = TextColor563,
        fontSize = 14.sp
      )
    }
  }

  /**
   * Refund label in Color(0xFFEF4444) at 16sp, the same text and style as the refund label in the
   * detail screen's singletons.
   */
  @JvmField
  val `lambda$-1107979486` = composableLambdaInstance(
    key = -1107979486,
    tracked = false
  ) @Composable { it: RowScope ->
    Text(
      text = "退款",
      color = Color(0xFFEF4444),
      fontSize = 16.sp
    )
  }
}
