/*
 * Replays one call to CooperationOrderListScreen. When invoked with a Composer and an Int, it
 * passes the fifteen captured arguments and two captured flag words to the screen, then returns
 * Unit.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.network.model.entity.AcquisitionOrderEntity
import com.dalnovik.follow.network.model.entity.ReferralLeadEntity

class `CooperationOrderListScreenKt$$ExternalSyntheticLambda8`(
    /* <captures> */
    @JvmField val `f$0`: Int,
    @JvmField val `f$1`: String,
    @JvmField val `f$2`: List<AcquisitionOrderEntity>?,
    @JvmField val `f$3`: List<ReferralLeadEntity>?,
    @JvmField val `f$4`: Boolean,
    @JvmField val `f$5`: Boolean,
    @JvmField val `f$6`: Boolean,
    @JvmField val `f$7`: () -> Unit,
    @JvmField val `f$8`: () -> Unit,
    @JvmField val `f$9`: (AcquisitionOrderEntity?) -> Unit,
    @JvmField val `f$10`: (ReferralLeadEntity?) -> Unit,
    @JvmField val `f$11`: () -> Unit,
    @JvmField val `f$12`: () -> Unit,
    @JvmField val `f$13`: () -> Unit,
    @JvmField val `f$14`: () -> Unit,
    @JvmField val `f$15`: Int,
    @JvmField val `f$16`: Int
) : Function2<Any?, Any?, Any?> {
  override fun invoke(p0: Any?, p1: Any?): Any? {
    val `$composer` = p0 as Composer
    val `$force` = p1 as Int
    // The first flags word is ORed with 1 before updateChangedFlags, which sets the lowest (force)
    // bit so the replayed call runs in full rather than skipping. With fifteen parameters the
    // change flags span two Ints, so `f$16` carries the rest and gets no bit added. For example, a
    // stored `f$15` of 0 reaches the screen as updateChangedFlags(1).
    CooperationOrderListScreen(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`, `f$11`, `f$12`, `f$13`, `f$14`, `$composer`, updateChangedFlags(`f$15` or 1), updateChangedFlags(`f$16`))
    return Unit
  }
}
