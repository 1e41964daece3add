/*
 * Seven colors for the travel album detail screen, set once in the static initializer. White comes
 * from the Compose constant instead of a hex literal.
 */
package com.dalnovik.follow.ui.travelalbum.view;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

public abstract class TravelAlbumDetailColors {
    public static final int $r8$clinit;
    public static final long Border;
    public static final long Danger;
    public static final long PageBackground;
    public static final long Primary;
    public static final long TextPrimary;
    public static final long TextSecondary;
    public static final long White;

    /**
     * static {...}
     * 类的静态初始化块
     */
    static {
        // $r8$clinit is set to 0 first; the color fields follow.
        $r8$clinit = 0;
        Primary = ColorKt.Color(0xFF1677FFL);
        PageBackground = ColorKt.Color(0xFFF8FAFDL);
        TextPrimary = ColorKt.Color(0xFF172033L);
        TextSecondary = ColorKt.Color(0xFF7F8A9EL);
        // Border and Danger hold the same values as in AIRetouchTemplateColors, as do Primary and
        // TextPrimary.
        Border = ColorKt.Color(0xFFDCE4EFL);
        Danger = ColorKt.Color(0xFFE53935L);
        // getWhite_0d7_KjU returns the packed long of Color.White, so it fits the long field like
        // the literal colors.
        White = Color.Companion.getWhite_0d7_KjU();
    }
}
