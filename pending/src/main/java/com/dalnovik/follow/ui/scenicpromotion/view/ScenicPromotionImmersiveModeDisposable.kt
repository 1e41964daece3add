/*
 * Runs the clean-up for two different effects through one DisposableEffectResult, chosen by
 * classId. Every field is typed Any?, and each branch casts the fields back to the types its own
 * effect stored. The caller must therefore put each value in the slot that branch reads. A value
 * of the wrong type fails at the cast.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import android.view.View
import android.view.Window

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import androidx.core.view.WindowInsetsControllerCompat
import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneLocalFilm
import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneNearbyState
import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneNearbyTransfer
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDroneDeliveryModel
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDroneDeliveryScreenLambda74
import com.dalnovik.follow.ui.dronedock.remote.delivery.stopNearby

// classId 0：退出沉浸模式时恢复系统栏；其余：离开远程投送页面时停止近场传输并删除本地视频
class ScenicPromotionImmersiveModeDisposable(
    val lifecycle: Any?,
    val observer: LifecycleEventObserver,
    val window: Any?,
    val controller: Any?,
    val originalLightStatusBars: Any?,
    val originalLightNavigationBars: Any?,
    val insetsTarget: Any?,
    val view: Any?,
    val classId: Int,
) : DisposableEffectResult {
    /**
     * Any classId other than 0 takes the delivery branch.
     */
    override fun dispose() {
        when (classId) {
            // The observer is removed first, so a later ON_START or ON_RESUME cannot hide the bars
            // again after they are restored.
            0 -> {
                (lifecycle as LifecycleOwner).lifecycle.removeObserver(observer as ScenicPromotionScreenLambda31)
                restoreSystemBars(insetsTarget as View, view as View, window as Window?, controller as WindowInsetsControllerCompat?,
                    originalLightStatusBars as Boolean?, originalLightNavigationBars as Boolean?)
            }
            else -> {
                (lifecycle as Lifecycle).removeObserver(observer as RemoteDroneDeliveryScreenLambda74)
                // In this branch the slots carry delivery state. The controller slot holds the
                // transfer, the two light-bar slots hold an int state and a boolean state, and
                // insetsTarget holds the nearby state. All of them go to stopNearby.
                stopNearby(controller as DroneNearbyTransfer, originalLightStatusBars as MutableIntState,
                    originalLightNavigationBars as MutableState<Boolean>, insetsTarget as MutableState<DroneNearbyState>)
                (view as MutableState<DroneLocalFilm?>).value?.file?.delete()
                // The window slot holds the model in this branch.
                val remoteDroneDeliveryModel = window as RemoteDroneDeliveryModel
                remoteDroneDeliveryModel.closed = true
                // Because generation is incremented, any generation value read before disposal no
                // longer matches the model's.
                remoteDroneDeliveryModel.generation++
                remoteDroneDeliveryModel.uploadJob?.cancel(null)
                // The model's own video file is deleted separately from the film held in the view
                // slot. Each ?. turns a missing video or file into a no-op.
                remoteDroneDeliveryModel.state.value.video?.file?.delete()
            }
        }
    }
}
