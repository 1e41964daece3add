/*
 * Runs one fixed update on a single Compose MutableState each time it is invoked, chosen by the
 * kind given at construction. Most kinds store a constant such as true, false, null, 0 or an empty
 * list. A few step or flip the current value, and two drive an AMap camera held in the state.
 */
package com.dalnovik.follow.ui.wallet.view

import androidx.compose.runtime.MutableState
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.dalnovik.follow.ui.transfer.view.previewScreenIndex
import com.dalnovik.follow.ui.travelalbum.view.setWiredTransferPhotoRowState

/**
 * Shared no-argument callback for several screens; [kind] selects the state update to run.
 */
class WalletScreenLambda38(
    val kind: Int,
    val state: MutableState<Any?>
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> state.value = false
            // Kinds 1 and 2 store one less or one more than previewScreenIndex(state) returns, so
            // 3 becomes 2 or 4; no bound is applied here.
            1 -> state.value = previewScreenIndex(state) - 1
            2 -> state.value = previewScreenIndex(state) + 1
            3 -> state.value = null
            4 -> state.value = true
            5 -> state.value = true
            6 -> state.value = 0
            // Kinds 7 and 17 flip the stored flag, so the state must hold a non-null Boolean or
            // the cast throws ClassCastException.
            7 -> state.value = !(state.value as Boolean)
            8 -> state.value = null
            9 -> state.value = true
            10 -> state.value = false
            11 -> state.value = null
            12 -> state.value = false
            13 -> state.value = true
            14 -> state.value = null
            15 -> state.value = false
            16 -> state.value = false
            17 -> state.value = !(state.value as Boolean)
            18 -> state.value = null
            19 -> state.value = false
            20 -> state.value = false
            21 -> state.value = true
            22 -> state.value = false
            23 -> state.value = false
            24 -> setWiredTransferPhotoRowState(state, true)
            25 -> setWiredTransferPhotoRowState(state, false)
            // Kind 26 and every kind above 28 or below 0 reset the state to an empty list.
            26 -> state.value = emptyList<Any?>()
            // Kinds 27 and 28 expect the state to hold an AMap or null; on null, the safe call
            // skips the camera animation.
            27 -> {
                val map = state.value as AMap?
                map?.animateCamera(CameraUpdateFactory.zoomIn())
            }
            28 -> {
                val map = state.value as AMap?
                map?.animateCamera(CameraUpdateFactory.zoomOut())
            }
            else -> state.value = emptyList<Any?>()
        }
    }
}
