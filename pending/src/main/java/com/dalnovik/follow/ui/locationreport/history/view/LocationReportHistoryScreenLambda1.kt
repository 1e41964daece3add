/*
 * Wraps one view model action as a plain callback, chosen by an integer code fixed at
 * construction; codes 0 to 4 each map to one action.
 */
package com.dalnovik.follow.ui.locationreport.history.view

import com.dalnovik.follow.ui.locationreport.history.viewmodel.LocationReportHistoryViewModel

class LocationReportHistoryScreenLambda1(
    private val model: LocationReportHistoryViewModel,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> model.refreshList()
            1 -> model.loadMore()
            2 -> model.showDatePickerDialog()
            3 -> model.clearDateFilter()
            4 -> model.hideDatePickerDialog()
            else -> {
                // Any other code clears the loading and refreshing flags directly, without the
                // generation check the view model applies when a request finishes.
                model.isLoading = false
                model._isRefreshing.value = false
            }
        }
    }
}
