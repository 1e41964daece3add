/*
 * Gives a DisposableEffect a result whose dispose call does nothing.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.DisposableEffectResult

class HomeTabScreenDisposable : DisposableEffectResult {
    override fun dispose() {
        // HomeTabScreen 销毁时无需释放资源
    }
}
