/*
 * Theme colours in ARGB form, all with alpha 0xFF and so fully opaque, plus the title bar height.
 */
package com.dalnovik.follow.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

val Primary = Color(0xFF0073FF)
val PictureAppBlue900 = Color(0xFF0D47A1)
val TextColor333 = Color(0xFF333333)
val TextColor666 = Color(0xFF666666)
val TextColor999 = Color(0xFF999999)
val TextColor563 = Color(0xFF4B5563)
/**
 * Some names share a value: this matches TextColor333, Gray999 matches TextColor999, and
 * BackgroundColor matches BgGreyLight.
 */
val TextPrimaryLight = Color(0xFF333333)
val TextWhite = Color(0xFFFFFFFF)
val Gray999 = Color(0xFF999999)
val GrayHint = Color(0xFFB6BECA)
val ColorTabGray = Color(0xFF9CA3AF)
val BorderLight = Color(0xFFEEEEEE)
val BgWhiteLight = Color(0xFFFFFFFF)
val BgGreyLight = Color(0xFFF4F4F4)
val BgContentLight = Color(0xFFF5F5F5)
val BackgroundColor = Color(0xFFF4F4F4)
val ColorDanger = Color(0xFFEF4444)
val ColorPurple = Color(0xFF8B5CF6)
val ColorSuccess = Color(0xFF22C55E)

/**
 * Measured in density-independent pixels.
 */
val TITLE_BAR_HEIGHT = 44.dp
