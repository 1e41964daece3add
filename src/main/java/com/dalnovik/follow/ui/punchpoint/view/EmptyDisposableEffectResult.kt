/*
 * Gives a DisposableEffectResult whose dispose does nothing, for effects that have nothing to
 * clean up.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.runtime.DisposableEffectResult

/**
 * 空的 DisposableEffectResult 实现
 */
internal class EmptyDisposableEffectResult : DisposableEffectResult {
    override fun dispose() {
    }
}
