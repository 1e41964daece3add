/*
 * Commits a kilometre text field when focus leaves it. The text is parsed into whole meters; a
 * valid value is pushed to onValueChange and reformatted, and unparseable text shows a toast and
 * restores the last accepted value. Every focus change is mirrored into focusedState, and the
 * error flag is reported both through errorState and to the caller under fieldKey.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.hjq.toast.Toaster

// Validates the kilometre input when its field loses focus.
class ScenicQueueSettingsLambda38(
    private val focusedState: MutableState<Boolean>,
    private val currentMeters: Int,
    private val onErrorChange: (String, Boolean) -> Unit,
    private val fieldKey: String,
    private val onValueChange: (Int) -> Unit,
    private val textState: MutableState<String>,
    private val errorState: MutableState<Boolean>
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val state = p1 as FocusState
        focusedState.value = state.isFocused
        if (!state.isFocused) {
            val input = textState.value.trim().trimEnd(*charArrayOf())
            // Kilometres with at most two decimals, converted to meters; null when invalid.
            val meters: Int? = run parse@{
                // Empty input counts as zero, so clearing the field commits 0 meters.
                if (input.isEmpty()) return@parse 0
                val parts = input.split('.')
                if (parts.size > 2) return@parse null
                // Non-digit characters are dropped, so "1a2" reads as 12, and a digit run too long
                // for Long becomes 0.
                val whole = parts[0].filter { it.isDigit() }.toLongOrNull() ?: 0L
                val decimals = if (parts.size < 2) "" else parts[1].filter { it.isDigit() }
                if (decimals.length > 2) return@parse null
                val hundredths = when (decimals.length) {
                    0 -> 0
                    1 -> decimals[0].digitToInt() * 10
                    2 -> decimals[0].digitToInt() * 10 + decimals[1].digitToInt()
                    else -> return@parse null
                }
                // Example: "12.5" gives whole 12 and hundredths 50, so total is 1250 and the
                // result is 12500 meters. The cap of 999999 hundredths is 9999.99 km, or 9999990
                // meters.
                val total = whole * 100 + hundredths
                if (total <= 999999L) (total * 10L).toInt() else null
            }
            // Invalid text discards the edit and restores currentMeters, and the error is cleared
            // rather than raised.
            if (meters == null) {
                Toaster.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5343\u7c73\u6570\uff08\u6700\u591a\u4e24\u4f4d\u5c0f\u6570\uff09")
                errorState.value = false
                onErrorChange(fieldKey, false)
                textState.value = metersToKmTwoDecimalDisplay(currentMeters)
            } else if (meters >= 0 && meters < 9999991) {
                errorState.value = false
                onErrorChange(fieldKey, false)
                onValueChange(meters)
                textState.value = metersToKmTwoDecimalDisplay(meters)
            } else {
                Toaster.show("\u6392\u961f\u6700\u5927\u8303\u56f4\u987b\u5728 0\uff5e9999.99 \u5343\u7c73\uff08\u5c0f\u6570\u70b9\u540e\u4e24\u4f4d\uff09")
                errorState.value = true
                onErrorChange(fieldKey, true)
            }
        }
        return Unit
    }
}
