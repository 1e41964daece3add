/*
 * Runs one of four LocationReportViewModel actions picked by classId: 0 startLocation, 1
 * toggleMarking, 2 navigateToHistory, and any other value handleAction.
 */
package com.dalnovik.follow.ui.locationreport.view

import com.dalnovik.follow.ui.locationreport.viewmodel.LocationReportViewModel

internal class LocationReportScreenKtLambda14(private val model: LocationReportViewModel, private val classId: Int) : () -> Unit {
    override fun invoke() {
        return when (this.classId) {
            0 -> model.startLocation()
            1 -> model.toggleMarking()
            2 -> model.navigateToHistory()
            else -> model.handleAction()
        }
    }
}
