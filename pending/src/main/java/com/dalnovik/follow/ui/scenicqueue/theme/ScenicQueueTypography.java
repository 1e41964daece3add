/*
 * Font sizes for the scenic queue screens, each created with TextUnitKt.getSp so the long holds
 * Compose's packed TextUnit in sp units, which scale with the user's font setting.
 */
package com.dalnovik.follow.ui.scenicqueue.theme;

import androidx.compose.ui.unit.TextUnitKt;

public abstract class ScenicQueueTypography {
    /**
     * Several roles share a size, such as 12 sp for banner label, banner unit, meta label, hint
     * and input suffix; each is its own field, so they can be changed apart.
     */
    public static final long BannerLabel = TextUnitKt.getSp(12);
    /**
     * At 30 sp this is the largest size here, with DialogTicket next at 28 and TicketId at 20;
     * StatusChip at 11 sp is the smallest.
     */
    public static final long BannerValue = TextUnitKt.getSp(30);
    public static final long BannerUnit = TextUnitKt.getSp(12);
    public static final long Tab = TextUnitKt.getSp(14);
    public static final long TicketId = TextUnitKt.getSp(20);
    public static final long StatusChip = TextUnitKt.getSp(11);
    public static final long RowLabel = TextUnitKt.getSp(13);
    public static final long PhoneMasked = TextUnitKt.getSp(15);
    public static final long MetaLabel = TextUnitKt.getSp(12);
    public static final long MetaAccent = TextUnitKt.getSp(13);
    public static final long ButtonPrimary = TextUnitKt.getSp(15);
    public static final long ButtonSecondary = TextUnitKt.getSp(14);
    public static final long EmptyState = TextUnitKt.getSp(14);
    public static final long DialogTitle = TextUnitKt.getSp(17);
    public static final long DialogDanger = TextUnitKt.getSp(13);
    public static final long DialogTicket = TextUnitKt.getSp(28);
    public static final long DialogButton = TextUnitKt.getSp(15);
    public static final long SettingsTipTitle = TextUnitKt.getSp(15);
    public static final long SettingsTipBody = TextUnitKt.getSp(13);
    public static final long SettingsSectionTitle = TextUnitKt.getSp(16);
    public static final long SettingsFieldLabel = TextUnitKt.getSp(13);
    public static final long SettingsHint = TextUnitKt.getSp(12);
    public static final long SettingsInputSuffix = TextUnitKt.getSp(12);
    public static final long SettingsNumericBody = TextUnitKt.getSp(15);
    public static final long SettingsRowTitle = TextUnitKt.getSp(14);
    public static final long SettingsSaveButton = TextUnitKt.getSp(16);
}
