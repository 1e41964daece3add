/*
 * Writes a fixed value into one shared MutableState when called, so a single class can serve as
 * many no-argument callbacks, each chosen by the integer id given at construction.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.MutableState

import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDeliveryPage

/**
 * Shared state-setter lambda: [classId] selects which value is written into [state].
 */
class HomeTabScreenKtExternalSyntheticLambda4(
    val classId: Int,
    val state: MutableState<Any?>
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Several ids write the same value; for example, 0, 3, 6 and 8 all write false. Any id
        // outside 0 to 28 also writes false through the last branch.
        when (classId) {
            0 -> state.value = false
            1 -> state.value = true
            // toggles the stored flag
            2 -> state.value = !(state.value as Boolean)
            3 -> state.value = false
            4 -> state.value = RemoteDeliveryPage.REVIEW
            5 -> state.value = RemoteDeliveryPage.METHOD
            6 -> state.value = false
            7 -> state.value = true
            8 -> state.value = false
            9 -> state.value = "home"
            10 -> state.value = "payment"
            11 -> state.value = "orders"
            12 -> state.value = null
            13 -> state.value = null
            14 -> state.value = null
            15 -> state.value = false
            16 -> state.value = true
            17 -> state.value = false
            18 -> state.value = true
            19 -> state.value = false
            20 -> state.value = false
            21 -> state.value = false
            22 -> state.value = true
            23 -> state.value = false
            24 -> state.value = true
            25 -> state.value = false
            26 -> state.value = false
            27 -> state.value = null
            28 -> state.value = true
            else -> state.value = false
        }
        // Always returns Unit, whatever value was written.
        return Unit
    }
}
