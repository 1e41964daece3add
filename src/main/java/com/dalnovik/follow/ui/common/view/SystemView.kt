package com.dalnovik.follow.ui.common.view

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Keyed on locked, so when it changes onDispose first restores the saved orientation and the
 * effect then applies the new one.
 */
@Composable
fun LockScreenOrientation(locked: Boolean = true) {
    val context = LocalView.current
    DisposableEffect(locked) {
        // Requires the view's context to be an Activity itself for this cast to succeed.
        val activity = context.context as Activity
        // Saved so that onDispose can put it back when this leaves composition.
        val originalOrientation = activity.requestedOrientation

        activity.requestedOrientation = if (locked) {
            ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
        onDispose {
            activity.requestedOrientation = originalOrientation
        }
    }
}

/**
 * Each alias defaults to the one listed above it, so the lowest one passed wins: darkIcons = false
 * with lightStatusBars = true gives whiteStatusBar false.
 */
@Composable
fun TransparentStatusBar(
    lightStatusBars: Boolean = true,
    showStatusBar: Boolean = true,
    statusBarColor: Int? = null,
    // The names the screens pass for the same settings.
    darkIcons: Boolean = lightStatusBars,
    useDarkIcons: Boolean = darkIcons,
    whiteStatusBar: Boolean = useDarkIcons,
    color: Int? = statusBarColor,
    backgroundColor: Int? = color,
    navBarColor: Int? = null,
) {
    val view = LocalView.current
    if (!view.isInEditMode) {
        // Runs after every successful recomposition, reapplying the window settings each time;
        // nothing is restored on leave.
        SideEffect {
            val window = (view.context as Activity).window
            val insetsController = WindowInsetsControllerCompat(window, view)
            // True asks for dark icons that suit a light bar.
            insetsController.setAppearanceLightStatusBars(whiteStatusBar)
            val windowInsetsController = insetsController
            if (!showStatusBar) {
                windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
            } else {
                windowInsetsController.show(WindowInsetsCompat.Type.statusBars())
            }
            // If no colour is given, the status bar becomes fully transparent.
            window.statusBarColor = backgroundColor ?: Color.Transparent.toArgb()
            // When navBarColor is null, the navigation bar colour is left as it is.
            navBarColor?.let { window.navigationBarColor = it }
        }
    }
}
