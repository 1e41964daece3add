/*
 * Commits an integer text field when focus leaves it, keeping only its digits and checking them
 * against minValue..maxValue inclusive. An in-range number goes to onValueChange and replaces the
 * text. An out-of-range number keeps the text and raises the error flag. Empty or overflowing
 * input restores or resets the value without raising the flag.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.hjq.toast.Toaster

// Validates the numeric input when its field loses focus.
class ScenicQueueSettingsLambda42(
    private val focusedState: MutableState<Boolean>,
    private val minValue: Int,
    private val currentValue: Int,
    private val onValueChange: (Int) -> Unit,
    private val label: String,
    private val maxValue: Int,
    private val onErrorChange: (String, Boolean) -> Unit,
    private val fieldKey: String,
    private val textState: MutableState<String>,
    private val errorState: MutableState<Boolean>
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val state = p1 as FocusState
        focusedState.value = state.isFocused
        if (!state.isFocused) {
            val digits = textState.value.filter { it.isDigit() }
            // With no digits, a field whose minimum is above zero reverts to currentValue, and a
            // field that allows zero commits 0.
            if (digits.length == 0) {
                if (minValue > 0) {
                    toastRangeInvalid(minValue, maxValue, label)
                    errorState.value = false
                    onErrorChange(fieldKey, false)
                    textState.value = currentValue.toString()
                } else {
                    errorState.value = false
                    onErrorChange(fieldKey, false)
                    onValueChange(0)
                    textState.value = "0"
                }
            } else {
                // A digit run beyond Int range, such as "99999999999", gives null and reverts to
                // currentValue.
                val parsed = digits.toIntOrNull()
                if (parsed == null) {
                    Toaster.show("${if (label.isBlank()) "" else label}")
                    errorState.value = false
                    onErrorChange(fieldKey, false)
                    textState.value = currentValue.toString()
                } else if (minValue <= parsed && parsed <= maxValue) {
                    errorState.value = false
                    onErrorChange(fieldKey, false)
                    onValueChange(parsed)
                    textState.value = parsed.toString()
                } else {
                    toastRangeInvalid(minValue, maxValue, label)
                    errorState.value = true
                    onErrorChange(fieldKey, true)
                }
            }
        }
        return Unit
    }
}
