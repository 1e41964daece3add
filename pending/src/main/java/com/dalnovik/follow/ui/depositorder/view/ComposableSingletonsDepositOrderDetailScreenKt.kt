/*
 * Holds three fixed Compose label lambdas, each drawing one Text inside a RowScope. Because they
 * are fields of an object, each is built once with tracked = false and its own integer key, and
 * every access returns that same instance.
 */
package com.dalnovik.follow.ui.depositorder.view

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * DepositOrderDetailScreen 中使用的 Composable 单例
 */
object `ComposableSingletons$DepositOrderDetailScreenKt` {

  /**
   * Detail label in white at 14sp, smaller than the 16sp refund labels below.
   */
  @JvmField
  val `lambda$-1907121343` = composableLambdaInstance(
    key = -1907121343,
    tracked = false
  ) @Composable { it: RowScope ->
    Text(
      text = "详情",
      color = Color.White,
      fontSize = 14.sp
    )
  }

  /**
   * Refund label in Color(0xFFEF4444), the only non-white text in this object.
   */
  @JvmField
  val `lambda$642319937` = composableLambdaInstance(
    key = 642319937,
    tracked = false
  ) @Composable { it: RowScope ->
    Text(
      text = "退款",
      color = Color(0xFFEF4444),
      fontSize = 16.sp
    )
  }

  /**
   * Partial-refund label: same 16sp white style as the other action labels.
   */
  @JvmField
  val `lambda$1504248248` = composableLambdaInstance(
    key = 1504248248,
    tracked = false
  ) @Composable { it: RowScope ->
    Text(
      text = "部分退款",
      color = Color.White,
      fontSize = 16.sp
    )
  }
}
