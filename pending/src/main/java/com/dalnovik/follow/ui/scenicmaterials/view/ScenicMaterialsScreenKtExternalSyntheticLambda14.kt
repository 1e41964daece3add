/*
 * Reports the chosen range to onApply when invoked, and reads every state value at call time
 * rather than when the object is built. classId 0 takes the all-dates decision straight from
 * allDates; any other value lets remoteDateSheetFlag decide from that same state.
 */
package com.dalnovik.follow.ui.scenicmaterials.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteDateSheetFlag
import java.time.LocalDate

// Passes no range when the flag is set, otherwise the selected start and end dates.
class ScenicMaterialsScreenKtExternalSyntheticLambda14(
    val onApply: Function2<LocalDate?, LocalDate?, Unit>,
    val allDates: MutableState<Boolean>,
    val startDate: MutableState<LocalDate>,
    val endDate: MutableState<LocalDate>,
    val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            0 -> {
                val useAllDates = allDates.value
                if (useAllDates) {
                    onApply(null, null)
                } else {
                    // The order of the two dates is not checked here, so a start later than the
                    // end reaches onApply unchanged.
                    onApply(startDate.value, endDate.value)
                }
            }
            else -> {
                val useAllDates = remoteDateSheetFlag(allDates)
                if (useAllDates) {
                    onApply(null, null)
                } else {
                    onApply(startDate.value, endDate.value)
                }
            }
        }
    }
}
