/*
 * Holds the shared colours, corner radii and spacing read by the scenic queue composables. Each
 * Color here is built from a packed ARGB value. Most radii are plain Dp values that callers wrap
 * in a shape, but RadiusChip is already a Shape.
 */
package com.dalnovik.follow.ui.scenicqueue.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Colours and sizes of the scenic queue pages (the Kotlin form of ScenicQueueTokens.java in pending). */
object ScenicQueueTokens {
    val PageBackground = Color(4294309365L)
    val BannerBlue = Color(4279662591L)
    /**
     * Unlike its neighbours, this value is passed as an Int rather than a Long, so the Color(Int)
     * overload is used.
     */
    val BannerDivider = Color(1140850687)
    val BannerMutedLabel = Color(4291289343L)
    val CardOutline = Color(4293520623L)
    val TagWaitingFg = Color(4279286145L)
    val TagWaitingBg = Color(4291951333L)
    val TagCalledFg = Color(4278219775L)
    val TagCalledBg = Color(4293457151L)
    val TagSkippedFg = Color(4291176488L)
    val TagSkippedBg = Color(4294954450L)
    val TagMissRequeueFg = Color(4294609942L)
    val TagMissRequeueBg = Color(4294965222L)
    val BtnSkipBg = Color(4294963698L)
    val BtnSkipFg = Color(4292943176L)
    /**
     * This holds the same packed value as TagCalledBg, but it is a separate constant, so changing
     * one leaves the other as it is.
     */
    val BtnCompleteBg = Color(4293457151L)
    val DialogDangerLine = Color(4292030255L)
    val RadiusContentSheetTop = 14.dp
    val RadiusCard = 12.dp
    /**
     * Because this is a Shape and not a Dp, it goes straight into Modifier.background without a
     * RoundedCornerShape wrapper.
     */
    val RadiusChip = RoundedCornerShape(4.dp)
    val RadiusPrimaryRowButton = 10.dp
    val RadiusThinButton = 8.dp
    val RadiusDialog = 16.dp
    val RadiusInput = 10.dp
    val RadiusTabContainer = 12.dp
    val FieldBorderMuted = Color(4293257195L)
    /**
     * This is an alias, not a copy of the number, so changing BannerBlue also changes this colour.
     */
    val SettingsTipBannerBlue = BannerBlue
    val ListItemGap = 10.dp
    val ListHorizontalInset = 12.dp
    val BottomSaveButtonRadius = 12.dp
}
