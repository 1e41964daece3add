/*
 * Reads the date in dateState each time it is invoked. It forwards that date to showPicker along
 * with the context, the picker flag and both bounding dates, plus a callback built over the same
 * dateState.
 */
package com.dalnovik.follow.ui.scenicmaterials.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.profile.view.AddDeviceDialogKtExternalSyntheticLambda0
import java.time.LocalDate

// Opens the date picker for the date held in dateState; classId picks which result callback is used.
class ScenicMaterialsScreenKtExternalSyntheticLambda10(
    val dateState: MutableState<LocalDate>,
    val context: Context,
    val pickerState: MutableState<Boolean>,
    val firstDate: LocalDate,
    val secondDate: LocalDate,
    val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            0 -> {
                val value = dateState.value
                // The two branches differ only in this integer passed to the callback's
                // constructor; both hand the callback the same dateState.
                val onPicked = AddDeviceDialogKtExternalSyntheticLambda0(14, dateState)
                showPicker(context, pickerState, firstDate, secondDate, value, onPicked)
            }
            else -> {
                val value = dateState.value
                val onPicked = AddDeviceDialogKtExternalSyntheticLambda0(15, dateState)
                showPicker(context, pickerState, firstDate, secondDate, value, onPicked)
            }
        }
    }
}
