/*
 * Dispose result for an effect that has nothing to undo.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.runtime.DisposableEffectResult

internal class BrandSystemBarsNoOpResult : DisposableEffectResult {

    /**
     * 无操作。
     */
    override fun dispose() {
    }
}
