/*
 * Handles either a focus change or a picked date through three MutableState slots whose value
 * types depend on kind. For kind 0 they hold Booleans for has-focused, touched and focused. For
 * other kinds the first is a Boolean choosing start or end, and the other two hold the start and
 * end dates.
 */
package com.dalnovik.follow.ui.deregistration

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import java.time.LocalDate

/**
 * [kind] 0 tracks focus changes of a field (marking it touched once focus leaves),
 * any other value stores a picked date as start or end date.
 */
class LocationReportScreenLambda72(
    val hasFocusedOrSelectingStart: MutableState<*>,
    val touchedOrStartDate: MutableState<*>,
    val focusedOrEndDate: MutableState<*>,
    val kind: Int,
) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val focusState = p1 as FocusState
                val hasFocused = hasFocusedOrSelectingStart as MutableState<Boolean>
                // Touched is set only when focus is lost after the field was focused at least
                // once, so an initial unfocused callback does not mark it. This check runs before
                // hasFocused is updated.
                if (hasFocused.value && !focusState.isFocused) {
                    (touchedOrStartDate as MutableState<Boolean>).value = true
                }
                if (focusState.isFocused) {
                    hasFocused.value = true
                }
                (focusedOrEndDate as MutableState<Boolean>).value = focusState.isFocused
            }
            else -> {
                val date = p1 as LocalDate
                if ((hasFocusedOrSelectingStart as MutableState<Boolean>).value) {
                    (touchedOrStartDate as MutableState<LocalDate?>).value = date
                } else {
                    (focusedOrEndDate as MutableState<LocalDate?>).value = date
                }
            }
        }
    }
}
