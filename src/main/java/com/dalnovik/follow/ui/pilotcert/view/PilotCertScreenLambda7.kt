package com.dalnovik.follow.ui.pilotcert.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.pilotcert.viewmodel.PilotCertViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Date picker callback: [classId] 0 sets the start date, any other value the end date;
 * the picker is then closed.
 */
internal class PilotCertScreenLambda7(
    private val model: PilotCertViewModel,
    private val state: MutableState<Boolean?>,
    private val classId: Int,
) : Function1<LocalDate, Unit> {
    override fun invoke(date: LocalDate) {
        // The setters receive a string rather than the LocalDate, with zero-padded month and day,
        // e.g. "2024-03-05".
        val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        if (classId == 0) {
            model.onStartDateChange(date.format(fmt))
        } else {
            model.onEndDateChange(date.format(fmt))
        }
        // The picker closes after either setter runs.
        state.value = false
    }
}
