/*
 * Writes the chosen schedule date into a SavedStateHandle as zero-padded year-month-day text under
 * the key schedule_date.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.runtime.MutableState
import androidx.lifecycle.SavedStateHandle

import java.time.LocalDate
import java.time.format.DateTimeFormatter

private suspend fun saveScheduleDate(
    date: MutableState<LocalDate?>,
    savedStateHandle: SavedStateHandle
) {
    // A null date writes nothing, so any earlier stored value stays.
    date.value?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))?.let {
        savedStateHandle.set("schedule_date", it)
    }
}
