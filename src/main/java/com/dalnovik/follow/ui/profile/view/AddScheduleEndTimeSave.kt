/*
 * Stores the chosen end time in a SavedStateHandle as 24-hour HH:mm text under schedule_end_time.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.runtime.MutableState
import androidx.lifecycle.SavedStateHandle

import java.time.LocalTime
import java.time.format.DateTimeFormatter

private suspend fun saveScheduleEndTime(
    endTime: MutableState<LocalTime?>,
    savedStateHandle: SavedStateHandle
) {
    // When no time is picked, the key is left as it was.
    endTime.value?.format(DateTimeFormatter.ofPattern("HH:mm"))?.let {
        savedStateHandle.set("schedule_end_time", it)
    }
}
