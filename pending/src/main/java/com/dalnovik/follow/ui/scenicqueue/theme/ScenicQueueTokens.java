/*
 * Shared visual constants for the scenic queue screens: ARGB colors built with ColorKt.Color,
 * corner radii and spacings as Dp values, and one ready-made chip shape. Colors and dimensions are
 * held as primitive long and float values.
 */
package com.dalnovik.follow.ui.scenicqueue.theme;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.unit.Dp;

public abstract class ScenicQueueTokens {


    /**
     * Each color literal is a 32-bit ARGB value written as a long; ColorKt.Color turns it into
     * Compose's packed color form.
     */
    public static final long PageBackground = ColorKt.Color(4294309365L);
    public static final long BannerBlue = ColorKt.Color(4279662591L);

    /**
     * This literal fits in an int, so it goes through the Int overload of Color, which reads the
     * same ARGB layout.
     */
    public static final long BannerDivider = ColorKt.Color(1140850687);
    public static final long BannerMutedLabel = ColorKt.Color(4291289343L);
    public static final long CardOutline = ColorKt.Color(4293520623L);

    public static final long TagWaitingFg = ColorKt.Color(4279286145L);
    public static final long TagWaitingBg = ColorKt.Color(4291951333L);
    public static final long TagCalledFg = ColorKt.Color(4278219775L);
    public static final long TagCalledBg = ColorKt.Color(4293457151L);
    public static final long TagSkippedFg = ColorKt.Color(4291176488L);
    public static final long TagSkippedBg = ColorKt.Color(4294954450L);
    public static final long TagMissRequeueFg = ColorKt.Color(4294609942L);
    public static final long TagMissRequeueBg = ColorKt.Color(4294965222L);
    public static final long BtnSkipBg = ColorKt.Color(4294963698L);
    public static final long BtnSkipFg = ColorKt.Color(4292943176L);
    /**
     * Same literal as TagCalledBg, so both render the same color; changing one leaves the other as
     * it is.
     */
    public static final long BtnCompleteBg = ColorKt.Color(4293457151L);
    public static final long DialogDangerLine = ColorKt.Color(4292030255L);
    public static final float RadiusContentSheetTop = Dp.constructor_impl(14);
    public static final float RadiusCard = Dp.constructor_impl(12);
    /**
     * Unlike the other radii, stored as bare Dp floats, this is a finished RoundedCornerShape with
     * 4 dp on every corner.
     */
    public static final RoundedCornerShape RadiusChip = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(4));
    public static final float RadiusPrimaryRowButton = Dp.constructor_impl(10);
    public static final float RadiusThinButton = Dp.constructor_impl(8);
    public static final float RadiusDialog = Dp.constructor_impl(16);
    public static final float RadiusInput = Dp.constructor_impl(10);
    public static final float RadiusTabContainer = Dp.constructor_impl(12);
    public static final long FieldBorderMuted = ColorKt.Color(4293257195L);
    /**
     * Copies BannerBlue during static initialization; it must stay declared after BannerBlue,
     * because a field set by a method call is not a compile-time constant and would read as 0 if
     * initialized earlier.
     */
    public static final long SettingsTipBannerBlue = BannerBlue;
    public static final float ListItemGap = Dp.constructor_impl(10);
    public static final float ListHorizontalInset = Dp.constructor_impl(12);
    public static final float BottomSaveButtonRadius = Dp.constructor_impl(12);
}
