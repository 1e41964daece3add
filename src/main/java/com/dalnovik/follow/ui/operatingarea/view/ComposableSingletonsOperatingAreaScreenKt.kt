/*
 * Holds two composable text lambdas as single shared instances. Callers reuse them instead of
 * creating new ones on each recomposition. Each one draws a string resource in medium weight: 16sp
 * for the confirm label and 18sp for the dialog title.
 */
package com.dalnovik.follow.ui.operatingarea.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.R

object ComposableSingletonsOperatingAreaScreenKt {
  /** Label of the confirm button. */
  @JvmField
  val `lambda$1292195517`: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.operating_area_confirm),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
    )
  }

  /** Title of the operating area dialog. */
  @JvmField
  val `_lambda$_1697521111`: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.operating_area_dialog_title),
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
    )
  }
}
