/*
 * When disposed, restores the view's keepScreenOn flag to the value captured at creation.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

import android.view.View
import androidx.compose.runtime.DisposableEffectResult

private class KeepScreenOnEffect(private val view: View, private val previous: Boolean) : DisposableEffectResult {
    override fun dispose() {
        view.keepScreenOn = previous
    }
}
