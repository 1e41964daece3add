/*
 * A two-argument function object that casts its first argument to a Composer. It then forwards six
 * captured values, that composer and a captured Int to one of two CooperationOrderListScreenKt
 * functions.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.runtime.Composer

class `CooperationOrderListScreenKt$$ExternalSyntheticLambda14`(
    /* <captures> */
    @JvmField val `f$0`: List<*>?,
    @JvmField val `f$1`: Boolean,
    @JvmField val `f$2`: Boolean,
    @JvmField val `f$3`: Boolean,
    @JvmField val `f$4`: () -> Unit,
    @JvmField val `f$5`: () -> Unit,
    @JvmField val `f$6`: Int,
    @JvmField val `$r8$classId`: Int
) : Function2<Any?, Any?, Any?> {
  override fun invoke(p0: Any?, p1: Any?): Any? {
    val composer = p0 as Composer
    // A `$r8$classId` of 0 selects the first target. Any other value, negative ones included,
    // falls to the second target, which receives the same arguments in the same order.
    when(`$r8$classId`) {
      0 -> {
        return CooperationOrderListScreenKt.`$r8$lambda$wOsOF8sEl4PziqxlrMtyTmAW3H8`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, composer, `f$6`)
      }
      else -> {
        return CooperationOrderListScreenKt.`$r8$lambda$v4CZPmtBj2gzrrV9Owr2Kmb_RMY`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, composer, `f$6`)
      }
    }
  }
}
