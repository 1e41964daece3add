/*
 * Five opaque colors for the auto-retouch settings UI, assigned once at class initialization and
 * read as static long fields holding packed Compose Color values.
 */
package com.dalnovik.follow.ui.travelalbum.view;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Abstract with only static fields, so it is never instantiated and works as a constant holder.
 */
public abstract class AutoRetouchSettingColors {
    public static final long Border;
    public static final long Page;
    public static final long Secondary;
    public static final long Selected;
    public static final long Text;

    /**
     * static {...}
     * 类的初始化块，负责初始化所有的颜色常量
     * 使用16进制ARGB格式定义颜色值，其中0xFF代表完全不透明
     */
    static {
        // 定义页面背景色
        Page = ColorKt.Color(0xFFF6F8FCL);
        // 定义文本颜色
        Text = ColorKt.Color(0xFF333333L);
        // 定义次要文本颜色
        Secondary = ColorKt.Color(0xFF666666L);
        // 定义选中状态颜色
        Selected = ColorKt.Color(0xFFEFF6FFL);
        // 定义边框颜色
        Border = ColorKt.Color(0xFFDFE5EFL);
    }
}
