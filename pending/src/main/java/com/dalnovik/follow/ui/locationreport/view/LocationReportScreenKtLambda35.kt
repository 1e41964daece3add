/*
 * Holds every argument of one call to the location report content so Compose can run that call
 * again as a restart lambda; invoke forwards all of them, with the new Composer, to
 * restartLocationReportContent.
 */
package com.dalnovik.follow.ui.locationreport.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.locationreport.viewmodel.LocationReportUiState

/**
 * changed, changed1 and default are fixed at construction and forwarded as the bitmask arguments;
 * every other field is a value or callback that the content reads.
 */
internal class LocationReportScreenKtLambda35(
    private val uiState: LocationReportUiState,
    private val isMonitoring: Boolean,
    private val lastReportTime: Long,
    private val batteryPercent: Int,
    private val isMarking: Boolean,
    private val markerLatitude: Double?,
    private val markerLongitude: Double?,
    private val markerAddress: String?,
    private val onStartLocation: () -> Unit,
    private val onToggleMarking: () -> Unit,
    private val onValueChange: (Any?) -> Unit,
    private val onViewHistory: () -> Unit,
    private val onNavigateBack: () -> Unit,
    private val onMarkerAction: (Any?, Any?, Any?, Any?) -> Unit,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onMapClick: (Double, Double) -> Unit,
    private val onShare: () -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val default: Int
) : (Composer, Int) -> Unit {
    // Restarts the composable with the captured arguments; the incoming flags are ignored
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Argument order must match restartLocationReportContent's parameter list exactly, because
        // several callbacks share the type () -> Unit, so a swap would still compile but wire up
        // the wrong action.
        restartLocationReportContent(
            uiState, isMonitoring, lastReportTime, batteryPercent, isMarking, markerLatitude, markerLongitude,
            markerAddress, onStartLocation, onToggleMarking, onValueChange, onViewHistory, onNavigateBack,
            onMarkerAction, onConfirm, onDismiss, onRefresh, onMapClick, onShare, composer, changed, changed1, default
        )
    }
}
