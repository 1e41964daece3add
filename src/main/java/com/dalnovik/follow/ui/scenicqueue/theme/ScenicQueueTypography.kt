/*
 * Holds the sp font sizes for the scenic queue pages. Sp values scale with the user's system
 * font-size setting, while the dp sizes in ScenicQueueTokens do not.
 */
package com.dalnovik.follow.ui.scenicqueue.theme

import androidx.compose.ui.unit.sp

/** Font sizes of the scenic queue pages (the Kotlin form of ScenicQueueTypography.java in pending). */
object ScenicQueueTypography {
    /**
     * The label and unit sizes match (12.sp) so the unit reads as part of the label style, while
     * the value is larger at 30.sp.
     */
    val BannerLabel = 12.sp
    val BannerValue = 30.sp
    val BannerUnit = 12.sp
    val Tab = 14.sp
    val TicketId = 20.sp
    val StatusChip = 11.sp
    val RowLabel = 13.sp
    val PhoneMasked = 15.sp
    val MetaLabel = 12.sp
    val MetaAccent = 13.sp
    val ButtonPrimary = 15.sp
    val ButtonSecondary = 14.sp
    val EmptyState = 14.sp
    val DialogTitle = 17.sp
    val DialogDanger = 13.sp
    val DialogTicket = 28.sp
    val DialogButton = 15.sp
    val SettingsTipTitle = 15.sp
    val SettingsTipBody = 13.sp
    val SettingsSectionTitle = 16.sp
    val SettingsFieldLabel = 13.sp
    val SettingsHint = 12.sp
    val SettingsInputSuffix = 12.sp
    val SettingsNumericBody = 15.sp
    val SettingsRowTitle = 14.sp
    val SettingsSaveButton = 16.sp
}
