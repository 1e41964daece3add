/*
 * Captures the sheet's visibility, state, callbacks, modifier and time zone so that
 * CameraHistoryImportSheet can be rendered later from a composable invoke call.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import java.time.ZoneId

/**
 * classId only selects a branch, and visible is passed on without being checked here.
 */
class CameraHistoryImportSheetLambda4(
    private val visible: Boolean,
    private val state: CameraHistoryImportSheetState,
    private val callbacks: CameraHistoryImportSheetCallbacks,
    private val modifier: Modifier,
    private val zoneId: ZoneId,
    private val classId: Int,
) {
    @Composable
    fun invoke() {
        when (classId) {
            0 -> {
                CameraHistoryImportSheet(visible, state, callbacks, modifier, zoneId)
            }
            else -> CameraHistoryImportSheet(visible, state, callbacks, modifier, zoneId)
        }
    }
}
