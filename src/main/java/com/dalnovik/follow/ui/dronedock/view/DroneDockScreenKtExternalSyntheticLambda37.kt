/*
 * Builds a handler that passes the captured label to onSelect and updates the captured state.
 * classId decides what the state receives and whether it changes before or after the callback.
 */
package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.runtime.MutableState

class `DroneDockScreenKt$$ExternalSyntheticLambda37`(
    @JvmField val onSelect: Function1<String, *>,
    @JvmField val label: String,
    @JvmField val state: MutableState<Any?>,
    /** Selects how the state is updated around the selection callback. */
    @JvmField val classId: Int,
) : Function0<Any?> {

    /**
     * This form reorders the arguments and fixes classId to 1, which stores the label in the
     * state.
     */
    constructor(label: String, onSelect: Function1<String, *>, state: MutableState<Any?>) :
        this(onSelect, label, state, 1)

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                state.value = false
                onSelect(label)
                return Unit
            }

            1 -> {
                state.value = label
                onSelect(label)
                return Unit
            }

            else -> {
                // Here onSelect runs while the state still holds its old value, so a throw from
                // onSelect leaves the state unreset.
                onSelect(label)
                state.value = false
                return Unit
            }
        }
    }
}
