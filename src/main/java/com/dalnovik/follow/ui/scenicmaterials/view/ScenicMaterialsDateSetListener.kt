/*
 * Turns a date chosen in an Android DatePickerDialog into a LocalDate and passes it to
 * onDatePicked. It first sets pickerState to false, so the flag is already down when the callback
 * runs.
 */
package com.dalnovik.follow.ui.scenicmaterials.view

import android.app.DatePickerDialog
import android.widget.DatePicker
import androidx.compose.runtime.MutableState
import java.time.LocalDate

class ScenicMaterialsDateSetListener(
    val pickerState: MutableState<Boolean>,
    val onDatePicked: Function1<LocalDate, Unit>,
) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        pickerState.value = false
        // DatePicker months are zero-based.
        val date = LocalDate.of(year, month + 1, dayOfMonth)
        onDatePicked(date)
    }
}
