/*
 * Undo step for a DisposableEffect that changes the system bars. It holds the bar colours,
 * light-appearance settings and navigation contrast it was given, and dispose writes them back
 * through the window and the insets controller.
 */
package com.dalnovik.follow.ui.payment.view

import android.os.Build
import android.view.Window
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsControllerCompat

internal class BrandSystemBarsRestore(
    private val window: Window,
    private val statusColor: Int,
    private val navigationColor: Int,
    private val controller: WindowInsetsControllerCompat,
    private val lightStatus: Boolean,
    private val lightNavigation: Boolean,
    private val navigationContrast: Boolean,
) : DisposableEffectResult {

    /**
     * 恢复品牌化前的系统栏颜色、外观与导航栏对比度。
     */
    override fun dispose() {
        // Colours are written before the appearance flags, each from the value captured at
        // construction.
        window.statusBarColor = statusColor
        window.navigationBarColor = navigationColor
        val barController = controller
        barController.setAppearanceLightStatusBars(lightStatus)
        barController.setAppearanceLightNavigationBars(lightNavigation)
        // isNavigationBarContrastEnforced exists only from API 29, so on older devices
        // navigationContrast is never applied.
        if (Build.VERSION.SDK_INT >= 29) {
            window.isNavigationBarContrastEnforced = navigationContrast
        }
    }
}
