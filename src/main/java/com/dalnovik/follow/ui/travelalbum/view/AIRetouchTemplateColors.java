/*
 * Fixed palette of ten opaque colors, built once in the static initializer and stored as packed
 * Compose Color values in long fields. Primary, TextPrimary, Border and Danger hold the same
 * values as TravelAlbumDetailColors, so a change to one palette may need the same change in the
 * other. The class is abstract and has only statics, so callers read it as a namespace.
 */
package com.dalnovik.follow.ui.travelalbum.view;

import androidx.compose.ui.graphics.ColorKt;

public abstract class AIRetouchTemplateColors {

    public static final long Border;
    public static final long Danger;
    public static final long Gift;
    public static final long GiftBackground;
    public static final long PageBackground;
    public static final long Primary;
    public static final long TextPrimary;
    public static final long TextSecondary;
    public static final long TipsBackground;
    public static final long TipsText;

    static {
        // ColorKt.Color takes a 32-bit ARGB value in a long; every entry here has a top byte of
        // 0xFF, so all of them are fully opaque.
        Primary = ColorKt.Color(0xFF1677FFL);
        PageBackground = ColorKt.Color(0xFFF7F7F7L);
        TextPrimary = ColorKt.Color(0xFF172033L);
        TextSecondary = ColorKt.Color(0xFF6E6E73L);
        TipsBackground = ColorKt.Color(0xFFEAF3FFL);
        TipsText = ColorKt.Color(0xFF385778L);
        Gift = ColorKt.Color(0xFFFF9418L);
        GiftBackground = ColorKt.Color(0xFFFFF1D9L);
        Border = ColorKt.Color(0xFFDCE4EFL);
        Danger = ColorKt.Color(0xFFE53935L);
    }
}
