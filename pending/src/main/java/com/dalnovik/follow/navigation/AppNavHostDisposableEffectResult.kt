/*
 * Runs the cleanup for one Compose DisposableEffect when it leaves composition, picking the steps
 * by classId. target and listener are untyped and cast by that id, so whoever builds this object
 * must pair them to match, or the cast throws ClassCastException. The cleanup either removes a
 * registered listener or observer, restores a saved soft-input mode, releases an ExoPlayer, or
 * tears down a MapView and recycles its marker bitmaps.
 */
package com.dalnovik.follow.navigation

import android.view.Window
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController
import com.amap.api.maps.MapView
import com.dalnovik.follow.ui.info.view.UserInfoScreenKtExternalSyntheticLambda43
import com.dalnovik.follow.ui.material.view.MaterialDetailNewScreenKtVideoPlayerListener
import com.dalnovik.follow.ui.punchpoint.view.AddPunchPointScreenKtExternalSyntheticLambda65
import com.dalnovik.follow.ui.sample.view.SampleDetailScreenKtVideoPlayerListener
import com.dalnovik.follow.ui.scenicqueue.view.ScenicQueueScreenKtExternalSyntheticLambda87
import com.dalnovik.follow.ui.wildreport.view.WildReportMarkerAssets

/**
 * DisposableEffect 的清理逻辑，按 classId 选择要释放的资源
 */
class AppNavHostDisposableEffectResult(
    private val classId: Int,
    private val target: Any?,
    private val listener: Any?
) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or restarts with new keys, and each
     * branch undoes only what its own effect set up.
     */
    override fun dispose() {
        when (classId) {
            0 -> {
                val navController = target as NavHostController
                // The listener must be the same instance that was added earlier; a newly created
                // one would not match, and the old listener would stay attached.
                navController.removeOnDestinationChangedListener(listener as AppNavHostKtExternalSyntheticLambda15)
            }
            1 -> {
                // A null target means no mode was saved, so nothing is restored; a null listener
                // means there is no Window, so the call is skipped too.
                val originalMode = target as Int?
                originalMode?.let { mode -> (listener as Window?)?.setSoftInputMode(mode) }
            }
            2 -> {
                val lifecycle = target as Lifecycle
                lifecycle.removeObserver(listener as UserInfoScreenKtExternalSyntheticLambda43)
            }
            3 -> {
                val player = target as ExoPlayer
                player.removeListener(listener as MaterialDetailNewScreenKtVideoPlayerListener)
                // The listener is detached before release so no callbacks arrive during teardown;
                // the player cannot be used after release.
                player.release()
            }
            4 -> {
                val lifecycleOwner = target as LifecycleOwner
                // Cases 4 and 5 run the same steps and expect the same listener type.
                lifecycleOwner.lifecycle.removeObserver(listener as AddPunchPointScreenKtExternalSyntheticLambda65)
            }
            5 -> {
                val lifecycleOwner = target as LifecycleOwner
                lifecycleOwner.lifecycle.removeObserver(listener as AddPunchPointScreenKtExternalSyntheticLambda65)
            }
            6 -> {
                val player = target as ExoPlayer
                player.removeListener(listener as SampleDetailScreenKtVideoPlayerListener)
                player.release()
            }
            7 -> {
                val lifecycleOwner = target as LifecycleOwner
                lifecycleOwner.lifecycle.removeObserver(listener as ScenicQueueScreenKtExternalSyntheticLambda87)
            }
            else -> {
                val map = target as MapView
                // onPause comes before onDestroy, which follows the MapView lifecycle order.
                map.onPause()
                map.onDestroy()
                // The three descriptor maps and the current-location descriptor are joined, and
                // distinct() drops repeats, so a descriptor held in two maps is recycled once.
                val markerAssets = listener as WildReportMarkerAssets
                (markerAssets.pulseRings.values +
                    markerAssets.selectedRings.values +
                    markerAssets.dots.values +
                    markerAssets.currentLocation)
                    .distinct()
                    .forEach { descriptor -> descriptor.recycle() }
            }
        }
    }
}
