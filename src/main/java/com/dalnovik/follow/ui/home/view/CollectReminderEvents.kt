/*
 * Copies each reminder event from the view model into a state owned by the caller, so the UI can
 * react to the latest event type.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import com.dalnovik.follow.ui.home.viewmodel.ReminderEventType

@Composable
internal fun CollectReminderEvents(
    sharedViewModel: HomeViewModel,
    reminderEventType: MutableState<ReminderEventType?>,
) {
    LaunchedEffect(sharedViewModel, reminderEventType) {
        // collect suspends for the effect's lifetime and is restarted if either key changes.
        sharedViewModel.reminderEvent.collect { type ->
            reminderEventType.value = type
        }
    }
}
