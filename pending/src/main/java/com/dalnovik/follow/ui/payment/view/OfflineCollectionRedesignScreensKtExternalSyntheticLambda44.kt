/*
 * Holds a boolean and a mutable boolean state and, when invoked with a composer and flags, hands
 * them to one of two generated bodies chosen by variant.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class OfflineCollectionRedesignScreensKtExternalSyntheticLambda44(
  private val flag: Boolean,
  private val flagState: MutableState<Boolean>,
  private val variant: Int
) : Function2<Composer, Int, Any?> {
  override fun invoke(composer: Composer, changed: Int): Any? =
    when (variant) {
      // Only variant 0 picks the first body; every other value, negative ones included, goes to
      // the second.
      0 -> `$r8$lambda$qwGuKOf8CayNpIQsg7wlL_3401g`(flag, flagState, composer, changed)
      else -> `$r8$lambda$Z94AYtkOz5q9GMVo1bx8lWYfqs4`(flag, flagState, composer, changed)
    }
}
