/*
 * Stores the chosen start time in a SavedStateHandle as 24-hour HH:mm text under
 * schedule_start_time.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.runtime.MutableState
import androidx.lifecycle.SavedStateHandle

import java.time.LocalTime
import java.time.format.DateTimeFormatter

private suspend fun saveScheduleStartTime(
    startTime: MutableState<LocalTime?>,
    savedStateHandle: SavedStateHandle
) {
    // A null start time skips the write, leaving any stored value in place.
    startTime.value?.format(DateTimeFormatter.ofPattern("HH:mm"))?.let {
        savedStateHandle.set("schedule_start_time", it)
    }
}
