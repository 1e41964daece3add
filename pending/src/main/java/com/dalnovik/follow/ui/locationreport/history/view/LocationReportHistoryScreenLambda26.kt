/*
 * Captures the history screen's full state and callbacks and passes them into
 * LocationReportHistoryScreen each time it is invoked as composable content. It holds no state of
 * its own, so a new instance with fresh values is needed for the screen to show changed state.
 */
package com.dalnovik.follow.ui.locationreport.history.view

import androidx.compose.runtime.Composable
import com.dalnovik.follow.network.model.response.LocationReportHistoryItem
import com.dalnovik.follow.ui.locationreport.history.viewmodel.LocationReportFilterType
import java.time.LocalDate

class LocationReportHistoryScreenLambda26(
    private val onRefresh: () -> Unit,
    private val items: List<LocationReportHistoryItem>,
    private val filterType: LocationReportFilterType,
    private val canLoadMore: Boolean,
    private val isRefreshing: Boolean,
    private val startDate: LocalDate?,
    private val endDate: LocalDate?,
    private val onDatePickerShow: () -> Unit,
    private val onDatePickerHide: () -> Unit,
    private val onFilterSelected: (LocationReportFilterType) -> Unit,
    private val onClearDateFilter: () -> Unit,
    private val onLoadMore: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments are positional, so the constructor's parameter order must match the screen
        // function's; swapping two callbacks of the same type, such as onDatePickerShow and
        // onDatePickerHide, would still compile but wire the wrong action.
        LocationReportHistoryScreen(
            onRefresh,
            items,
            filterType,
            canLoadMore,
            isRefreshing,
            startDate,
            endDate,
            onDatePickerShow,
            onDatePickerHide,
            onFilterSelected,
            onClearDateFilter,
            onLoadMore
        )
    }
}
