package com.dalnovik.follow.ui.training.view;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Training 模块 Compose 渲染专用的颜色表（ARGB）。
 */
public abstract class TrainingColors {
    public static final long Primary;
    public static final long Background;
    public static final long Text;
    public static final long Muted;
    public static final long Border;
    public static final long Success;
    public static final long Hint;
    public static final long HintBackground;

    static {
        // Each value is above Integer.MAX_VALUE and must stay a long literal. Color reads it as
        // ARGB, with alpha in the top byte.
        Primary = ColorKt.Color(4280515071L);
        Background = ColorKt.Color(4294310140L);
        Text = ColorKt.Color(4279705651L);
        Muted = ColorKt.Color(4286878118L);
        Border = ColorKt.Color(4293127157L);
        Success = ColorKt.Color(4279605100L);
        Hint = ColorKt.Color(4290607384L);
        HintBackground = ColorKt.Color(4294964969L);
    }
}
