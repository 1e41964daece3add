/*
 * Builds the scrollable body of the daily offline-collection screen in Jetpack Compose.
 * dailyContent lays out a LazyColumn with a calendar and a summary card, and adds a retry button
 * only while the state holds an error. Taps flow back to the view model: picking a date calls
 * selectDate, the retry button calls refresh, and the dialog's confirm button calls supplement.
 * The State holder is read during composition, so a new state value recomposes the list.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.network.model.response.OfflineCollectionDetailsResponse
import com.dalnovik.follow.network.model.response.OfflineCollectionMoney
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyState
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel

// Footer button label: the outstanding amount to settle, or a note that the day is settled.
@Composable
private fun RowScope.dailyRouteButtonText(response: OfflineCollectionDetailsResponse?) {
    // A null response or a null unpaidCount both count as zero and give the settled label. For
    // example, unpaidCount 3 shows the amount, while 0 or null does not; a missing unpaidAmount is
    // formatted as "0".
    val text = if ((response?.unpaidCount ?: 0) > 0) {
        "\u786e\u8ba4\u8865\u7f34 " + OfflineCollectionMoney.display(response?.unpaidAmount ?: "0")
    } else {
        "\u672c\u65e5\u5df2\u7ed3\u6e05"
    }
    Text(text)
}

@Composable
internal fun dailyContent(state: State<OfflineCollectionDailyState>, model: OfflineCollectionDailyViewModel, response: OfflineCollectionDetailsResponse?, padding: PaddingValues) {
    // The caller's padding is applied first, then a 16dp side inset, with 12dp between items.
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = { dailyListContent(state, response, model) },
    )
}

/**
 * The items are always in this order: calendar, summary, then retry. The retry item is added only
 * when error is non-null, so the list holds two or three items.
 */
private fun LazyListScope.dailyListContent(state: State<OfflineCollectionDailyState>, response: OfflineCollectionDetailsResponse?, model: OfflineCollectionDailyViewModel) {
    item { offlineDailyCalendarItem(model, state) }
    item { offlineDailySummaryItem(response) }
    if (state.value.error != null) {
        item { dailyRetry(model, state) }
    }
}

@Composable
private fun LazyItemScope.offlineDailyCalendarItem(model: OfflineCollectionDailyViewModel, state: State<OfflineCollectionDailyState>) {
    // The calendar gets the selected date, the server's today and the pending dates from state,
    // and a picked date is passed to model.selectDate.
    OfflineCollectionCalendarView(
        state.value.selectedDate,
        state.value.serverToday,
        state.value.pendingDates,
        model::selectDate,
    )
}

@Composable
private fun LazyItemScope.offlineDailySummaryItem(response: OfflineCollectionDetailsResponse?) {
    OfflineDailySummaryCard(response)
}

// Full-width button showing the load error; tapping it reloads the day.
@Composable
private fun LazyItemScope.dailyRetry(model: OfflineCollectionDailyViewModel, state: State<OfflineCollectionDailyState>) {
    // The 48dp minimum height keeps the tap target usable even for a short message.
    TextButton(
        onClick = model::refresh,
        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
        content = { dailyRetryContent(state) },
    )
}

@Composable
private fun RowScope.dailyRetryContent(state: State<OfflineCollectionDailyState>) {
    // The fixed suffix is appended to the error message held in state.
    Text(state.value.error + "\uff0c\u70b9\u51fb\u91cd\u8bd5")
}

// Confirm button of the settlement dialog: closes the dialog and submits the payment.
@Composable
private fun dailyConfirmButton(model: OfflineCollectionDailyViewModel, state: MutableState<Boolean>) {
    // The caller-owned dialog flag is cleared before supplement is called, so the dialog closes on
    // this tap.
    TextButton(
        onClick = {
            state.value = false
            model.supplement()
        },
        content = { Text("\u786e\u8ba4") },
    )
}
