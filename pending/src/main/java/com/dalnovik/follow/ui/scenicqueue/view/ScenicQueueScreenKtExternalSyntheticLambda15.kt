/*
 * Writes one value into the captured MutableState, picked by classId, and returns Unit. Because
 * the state is typed MutableState<Any?>, the branches can store null, Boolean values or a
 * BusinessTimePickerTarget in it. The caller must pair each classId with a state whose readers
 * expect that kind of value. Several ids write the same value, and any id above 28 or below 0
 * writes false through the else branch.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.MutableState

import com.dalnovik.follow.ui.scenicmaterials.remote.remoteDateSheetLambda7

import kotlin.jvm.functions.Function0

internal class ScenicQueueScreenKtExternalSyntheticLambda15 : Function0<Any?> {
    /**
     * Shared by every branch; it is a val, so only its value ever changes.
     */
    private val state: MutableState<Any?>
    private val classId: Int

    constructor(i: Int, mutableState: MutableState<Any?>) {
        this.classId = i
        this.state = mutableState
    }

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                this.state.value = null
                return Unit
            }
            1 -> {
                this.state.value = null
                return Unit
            }
            2 -> {
                this.state.value = false
                return Unit
            }
            3 -> {
                this.state.value = true
                return Unit
            }
            4 -> {
                this.state.value = true
                return Unit
            }
            5 -> {
                this.state.value = false
                return Unit
            }
            6 -> {
                // Reads the state through remoteDateSheetLambda7, which must accept it as a
                // MutableState<Boolean>, and stores the negation of what that returns.
                this.state.value = !remoteDateSheetLambda7(this.state as MutableState<Boolean>)
                return Unit
            }
            7 -> {
                this.state.value = true
                return Unit
            }
            8 -> {
                this.state.value = true
                return Unit
            }
            9 -> {
                this.state.value = null
                return Unit
            }
            10 -> {
                this.state.value = false
                return Unit
            }
            11 -> {
                this.state.value = false
                return Unit
            }
            12 -> {
                this.state.value = false
                return Unit
            }
            13 -> {
                this.state.value = false
                return Unit
            }
            14 -> {
                // Toggles in place, so true becomes false and false becomes true. If the state
                // holds null or a non-Boolean, the cast throws and the value is left unchanged.
                // Ids 15 and 24 do the same.
                this.state.value = !(this.state.value as Boolean)
                return Unit
            }
            15 -> {
                this.state.value = !(this.state.value as Boolean)
                return Unit
            }
            16 -> {
                this.state.value = true
                return Unit
            }
            17 -> {
                this.state.value = false
                return Unit
            }
            18 -> {
                this.state.value = false
                return Unit
            }
            19 -> {
                this.state.value = false
                return Unit
            }
            20 -> {
                this.state.value = null
                return Unit
            }
            21 -> {
                this.state.value = null
                return Unit
            }
            22 -> {
                this.state.value = null
                return Unit
            }
            23 -> {
                this.state.value = null
                return Unit
            }
            24 -> {
                this.state.value = !(this.state.value as Boolean)
                return Unit
            }
            25 -> {
                this.state.value = null
                return Unit
            }
            26 -> {
                // Ids 26 and 27 are the only ones that write an enum value, START for 26 and END
                // for 27; a state given either id must be read as a BusinessTimePickerTarget.
                this.state.value = BusinessTimePickerTarget.START
                return Unit
            }
            27 -> {
                this.state.value = BusinessTimePickerTarget.END
                return Unit
            }
            28 -> {
                this.state.value = true
                return Unit
            }
            else -> {
                // Covers id 29 and every id not listed above.
                this.state.value = false
                return Unit
            }
        }
    }
}
