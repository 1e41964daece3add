/*
 * Stores every argument of ScenicPromotionContentScreen, together with its $changed, $changed1 and
 * $default masks. This lets the same call be replayed later through Function2<Composer?, Int,
 * Unit>, the shape Compose uses for a restart block.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionBoard
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMedia
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMediaMode
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionQueueInfo

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class ScenicPromotionScreenLambda5(
    val board: ScenicPromotionBoard,
    val missionLabels: ScenicPromotionQueueInfo,
    val cards: List<ScenicPromotionCard>,
    val queueDepthLabel: String,
    val mediaMode: ScenicPromotionMediaMode,
    val activeTextTitle: String,
    val activeMedia: ScenicPromotionMedia?,
    val videoPrompt: String,
    val openTab: Function1<in ScenicPromotionTab, Unit>,
    val openActiveMediaPreview: Function1<in ScenicPromotionMedia, Unit>,
    val scanCode: Function1<in ScenicPromotionTab, Unit>,
    val copyOrOpenPassenger: Function1<in ScenicPromotionPassenger?, Unit>,
    val retryLoad: Function0<Unit>,
    val showFocusInfo: Boolean,
    val dryRun: Boolean,
    val datasourceSwitchKey: Long,
    val submitPopup: Boolean,
    val allowDocumentScroll: Boolean,
    val `$changed`: Int,
    val `$changed1`: Int,
    val `$default`: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * The incoming Int is ignored, and the stored masks are used in its place.
     */
    override fun invoke(p1: Composer?, p2: Int) {
        // $changed is ORed with 1 before updateChangedFlags, which sets bit 0 as Compose restart
        // blocks do; for example, 0b0110 becomes 0b0111. $changed1 goes through updateChangedFlags
        // without that bit. $default is passed unchanged, so parameters that were defaulted stay
        // defaulted.
        ScenicPromotionContentScreen(board = this.board,
            missionLabels = this.missionLabels,
            cards = this.cards,
            queueDepthLabel = this.queueDepthLabel,
            mediaMode = this.mediaMode,
            activeTextTitle = this.activeTextTitle,
            activeMedia = this.activeMedia,
            videoPrompt = this.videoPrompt,
            openTab = this.openTab,
            openActiveMediaPreview = this.openActiveMediaPreview,
            scanCode = this.scanCode,
            copyOrOpenPassenger = this.copyOrOpenPassenger,
            retryLoad = this.retryLoad,
            showFocusInfo = this.showFocusInfo,
            dryRun = this.dryRun,
            datasourceSwitchKey = this.datasourceSwitchKey,
            submitPopup = this.submitPopup,
            allowDocumentScroll = this.allowDocumentScroll,
            p1,
            updateChangedFlags(this.`$changed`.or(1)),
            updateChangedFlags(this.`$changed1`),
            this.`$default`)
    }
}
