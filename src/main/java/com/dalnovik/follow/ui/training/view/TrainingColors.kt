package com.dalnovik.follow.ui.training.view

import androidx.compose.ui.graphics.Color

/**
 * Training 模块 Compose 渲染专用的颜色表（ARGB）。
 */
object TrainingColors {
    // Each value is above Integer.MAX_VALUE and must stay a long literal. Color reads it as
    // ARGB, with alpha in the top byte.
    val Primary = Color(4280515071L)
    val Background = Color(4294310140L)
    val Text = Color(4279705651L)
    val Muted = Color(4286878118L)
    val Border = Color(4293127157L)
    val Success = Color(4279605100L)
    val Hint = Color(4290607384L)
    val HintBackground = Color(4294964969L)
}
