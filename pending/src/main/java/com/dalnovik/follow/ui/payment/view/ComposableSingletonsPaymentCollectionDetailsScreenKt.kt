/*
 * Holds fixed composable lambdas for the payment collection details screen, each stored once as a
 * field so every use passes the same instance. The LazyItemScope lambdas are list items, namely
 * spacers and the offline collection section. The plain lambdas fill hint and prefix slots, and
 * the RowScope ones are button labels. None keeps state.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** 收款明细页面中复用的 Composable 片段 */
internal object ComposableSingletonsPaymentCollectionDetailsScreenKt {
  @JvmField
  val item331: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
  }

  @JvmField
  val item451: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
  }

  @JvmField
  val item524: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
  }

  @JvmField
  val item556: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
  }

  @JvmField
  val item584: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(16.dp))
  }

  /**
   * Pads only the bottom, by 8 dp.
   */
  @JvmField
  val item587: @Composable LazyItemScope.() -> Unit = {
    // 离线收款区域
    OfflineCollectionHomeSection(
      modifier = Modifier.padding(bottom = 8.dp)
    )
  }

  /**
   * Shares its hint color with remarkHint733 but uses a larger 16 sp size.
   */
  @JvmField
  val textAmountHint682: @Composable () -> Unit = {
    Text(
      text = "请输入收款金额",
      color = Color(0xFF9CA3AF),
      fontSize = 16.sp
    )
  }

  /**
   * The 8 dp end padding keeps a gap after the symbol.
   */
  @JvmField
  val yenSymbol690: @Composable () -> Unit = {
    Text(
      text = "¥",
      modifier = Modifier.padding(end = 8.dp),
      color = Color.Black,
      fontSize = 20.sp,
      fontWeight = FontWeight.Bold
    )
  }

  @JvmField
  val remarkHint733: @Composable () -> Unit = {
    Text(
      text = "请输入备注信息...",
      color = Color(0xFF9CA3AF),
      fontSize = 14.sp
    )
  }

  /**
   * The label is drawn in the theme's Primary color.
   */
  @JvmField
  val cancelButton782: @Composable RowScope.() -> Unit = {
    Text(
      text = "取消",
      color = com.dalnovik.follow.theme.Primary,
      fontSize = 14.sp
    )
  }

  /**
   * White text is readable only on a darker background supplied by the button.
   */
  @JvmField
  val confirmButton809: @Composable RowScope.() -> Unit = {
    Text(
      text = "确定",
      color = Color.White,
      fontSize = 14.sp
    )
  }
}
