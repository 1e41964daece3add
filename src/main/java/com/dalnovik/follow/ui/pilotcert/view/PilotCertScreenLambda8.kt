/*
 * Runs a no-argument click action chosen at construction by flag. Most flag values write a fixed
 * true, false or null into the shared state. Flags 12 and 14 instead read an AMap from that state
 * and animate its camera out or in.
 */
package com.dalnovik.follow.ui.pilotcert.view

import androidx.compose.runtime.MutableState
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory

/**
 * Shared click handler: [flag] selects whether the state is set, cleared,
 * or the map held in it is zoomed.
 */
internal class PilotCertScreenLambda8(private val flag: Int, state: MutableState<*>) : Function0<Unit> {
    /**
     * Generics are erased, so this cast never fails by itself. A state holding something other
     * than an AMap makes the cast in branches 12 and 14 throw.
     */
    @Suppress("UNCHECKED_CAST")
    private val state = state as MutableState<Any?>

    override operator fun invoke() {
        // Any flag not listed, including negatives, falls to else and writes false.
        when (flag) {
            0 -> { state.value = false }
            1 -> { state.value = true }
            2 -> { state.value = false }
            3 -> { state.value = true }
            4 -> { state.value = true }
            5 -> { state.value = null }
            6 -> { state.value = true }
            7 -> { state.value = false }
            8 -> { state.value = true }
            9 -> { state.value = false }
            10 -> { state.value = false }
            11 -> { state.value = false }
            12 -> {
                // A null value makes the zoom a no-op instead of a call on null.
                val amap = state.value as AMap?
                if (amap != null) {
                    amap.animateCamera(CameraUpdateFactory.zoomOut())
                }
            }
            13 -> { state.value = null }
            14 -> {
                val amap = state.value as AMap?
                if (amap != null) {
                    amap.animateCamera(CameraUpdateFactory.zoomIn())
                }
            }
            15 -> { state.value = null }
            16 -> { state.value = null }
            17 -> { state.value = null }
            18 -> { state.value = null }
            19 -> { state.value = true }
            20 -> { state.value = false }
            21 -> { state.value = false }
            22 -> { state.value = false }
            23 -> { state.value = false }
            24 -> { state.value = false }
            25 -> { state.value = true }
            26 -> { state.value = true }
            27 -> { state.value = false }
            28 -> { state.value = false }
            else -> { state.value = false }
        }
    }
}
