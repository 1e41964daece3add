/*
 * Builds one light Material 3 color scheme from the app's color constants and applies it to all
 * content wrapped in AppTheme.
 */
package com.dalnovik.follow.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Surface and every surfaceContainer level map to the same white, so elevated containers show no
 * tonal difference from the base surface.
 */
val LightColorScheme = lightColorScheme(
    primary = Primary,
    onPrimary = TextWhite,
    secondary = ColorPurple,
    onSecondary = TextWhite,
    tertiary = ColorSuccess,
    onTertiary = TextWhite,
    background = BackgroundColor,
    onBackground = TextPrimaryLight,
    surface = BgWhiteLight,
    onSurface = TextPrimaryLight,
    surfaceVariant = BgContentLight,
    surfaceTint = Primary,
    error = ColorDanger,
    onError = TextWhite,

    outline = BorderLight,
    surfaceContainer = BgWhiteLight,
    surfaceContainerHigh = BgWhiteLight,
    surfaceContainerHighest = BgWhiteLight,
)

/**
 * 应用主题
 * 情况1：亮色主题，默认
 */
@Composable
fun AppTheme(
    content: @Composable () -> Unit,
) {
    // There is no dark-mode branch, so the light scheme is used whatever the system setting.
    val colorScheme = LightColorScheme

    MaterialTheme(
        colorScheme = colorScheme,
        content = content,
    )
}
