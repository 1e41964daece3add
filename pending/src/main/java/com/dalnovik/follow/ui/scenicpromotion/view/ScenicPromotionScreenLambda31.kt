/*
 * Lifecycle observer for the immersive page. On start or resume it calls setSystemBarsBehavior and
 * hide on the controller's b member. On stop it passes its stored views, window and original
 * light-bar flags to restoreSystemBars, and it ignores all other events.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import android.view.View
import android.view.Window

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.ralnevan.lite.b.d
import com.google.android.gms.internal.mlkit_common.zzcg

class ScenicPromotionScreenLambda31(
    val insetsTarget: View,
    val view: View,
    val window: Window?,
    val controller: d?,
    val originalLightStatusBars: Boolean?,
    val originalLightNavigationBars: Boolean?,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // 前台时隐藏系统栏，滑动可临时唤出
            Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME -> {
                // With a null controller both calls are skipped and nothing is hidden.
                if (controller != null) {
                    (controller.b as zzcg).setSystemBarsBehavior(2)
                }
                if (controller != null) {
                    (controller.b as zzcg).hide(7)
                }
            }
            // Stop restores the bars and the next start hides them again, so the bars follow the
            // page into and out of the foreground.
            Lifecycle.Event.ON_STOP ->
                restoreSystemBars(insetsTarget, view, window, controller, originalLightStatusBars, originalLightNavigationBars)
            else -> {}
        }
    }
}
