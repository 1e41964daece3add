/*
 * Wraps one captured State into a two-argument composable callback and routes it, by the id given
 * at construction, to one of seven screen functions across several packages. Each call casts the
 * composer and change flags once, before choosing a branch, and passes the same State to every
 * target.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

import com.dalnovik.follow.ui.dronedock.delivery.DroneOrderDeliveryScreenKt
import com.dalnovik.follow.ui.payment.view.OfflineCollectionRedesignScreensKt
import com.dalnovik.follow.ui.payment.view.OfflineCollectionScreensKt
import com.dalnovik.follow.ui.scenicmaterials.view.ScenicMaterialsScreenKt
import com.dalnovik.follow.ui.training.view.TrainingExamScreenKt

// Shared lambda class; $r8$classId selects which lambda body runs.
class `HomeTabScreenKt$$ExternalSyntheticLambda59` : Function2<Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: State<*>

    constructor(state: State<*>, i: Int) {
        // The id comes straight from the caller, so any Int is accepted; 0 to 5 pick named targets
        // and every other value, negatives included, falls to the TrainingExamScreenKt branch.
        this.`$r8$classId` = i
        this.`f$0` = state
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val i = this.`$r8$classId`
        val composer = composerArg as Composer
        // The casts happen before the when, so a non-Int flag throws whichever branch would have
        // run.
        val intValue = changedArg as Int
        return when (i) {
            0 -> HomeTabScreenKt.`$r8$lambda$AjCUVSZTLlx7NxBwsspl55qCADM`(this.`f$0`, composer, intValue)
            1 -> DroneOrderDeliveryScreenKt.`$r8$lambda$n587ekAL_kteCBguDDc0_x__RGQ`(this.`f$0`, composer, intValue)
            2 -> HomeTabScreenKt.`$r8$lambda$0ZKKYVmjiluJNhhgWqt8D3IGxy8`(this.`f$0`, composer, intValue)
            3 -> OfflineCollectionRedesignScreensKt.`$r8$lambda$4kUrap06SIeodZl_U4ZOL7Oyd4k`(this.`f$0`, composer, intValue)
            4 -> OfflineCollectionScreensKt.`$r8$lambda$LkGLCpBz0DlsgdSnHBjUQT7BPs4`(this.`f$0`, composer, intValue)
            5 -> ScenicMaterialsScreenKt.`$r8$lambda$GHGj6a8LmlaUL1mdV_LeXitsw4w`(this.`f$0`, composer, intValue)
            else -> TrainingExamScreenKt.`$r8$lambda$0eWb7XqCqu8NvhHWnuoP4BMjPdc`(this.`f$0`, composer, intValue)
        }
    }
}
