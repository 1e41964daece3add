/*
 * Captures the sheet's visibility values and callbacks so that scenicPromotionSheet can be called
 * later through the Function2<Composer?, Int, Unit> shape.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import androidx.compose.runtime.Composer

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * loadingVisible is an Int, while the other visibility values are Booleans. It is forwarded
 * without conversion.
 */
class ScenicPromotionScreenLambda7(
    val submitMediaVisible: Boolean,
    val clearupMediaVisible: Boolean,
    val loadingVisible: Int,
    val droneActionsVisible: Boolean,
    val showDroneDryRun: Boolean,
    val submitMedia: Function1<in Int?, Unit>,
    val focusMedia: Function1<in Int?, Unit>,
    val clearupMedia: Function1<in Int?, Unit>,
    val submitPopup: Function1<in Int?, Unit>,
    val retryLoad: Function1<in Int?, Unit>,
    val closeLoading: Function0<Unit>,
    val openDroneDryRun: Function0<Unit>,
    val cancelDroneDryRun: Function0<Unit>,
    val `$changed`: Int,
    val `$changed1`: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // Unlike the content-screen wrapper, this one passes $changed and $changed1 straight
        // through, without updateChangedFlags or the extra bit. The Int argument is not used.
        return scenicPromotionSheet(submitMediaVisible = this.submitMediaVisible, clearupMediaVisible = this.clearupMediaVisible,
            loadingVisible = this.loadingVisible,
            droneActionsVisible = this.droneActionsVisible,
            showDroneDryRun = this.showDroneDryRun,
            submitMedia = this.submitMedia,
            focusMedia = this.focusMedia,
            clearupMedia = this.clearupMedia,
            submitPopup = this.submitPopup,
            retryLoad = this.retryLoad,
            closeLoading = this.closeLoading,
            openDroneDryRun = this.openDroneDryRun,
            cancelDroneDryRun = this.cancelDroneDryRun,
            p1,
            this.`$changed`,
            this.`$changed1`)
    }
}
