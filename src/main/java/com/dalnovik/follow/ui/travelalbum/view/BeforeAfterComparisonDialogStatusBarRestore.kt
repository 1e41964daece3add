/*
 * On disposal, restores the status and navigation bar appearance that was recorded before the
 * dialog changed it.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.DisposableEffectResult

import androidx.core.view.WindowInsetsControllerCompat

private class BeforeAfterComparisonDialogStatusBarRestore(
    private val controller: WindowInsetsControllerCompat?,
    private val oldStatus: Boolean?,
    private val oldNavigation: Boolean?,
) : DisposableEffectResult {
    override fun dispose() {
        // A null recorded value or a null controller leaves that bar as it is.
        oldStatus?.let { enabled ->
            controller?.setAppearanceLightStatusBars(enabled)
        }
        oldNavigation?.let { enabled ->
            controller?.setAppearanceLightNavigationBars(enabled)
        }
    }
}
