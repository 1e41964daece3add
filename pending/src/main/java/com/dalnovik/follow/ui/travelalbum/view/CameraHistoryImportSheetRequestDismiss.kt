/*
 * Handles a dismiss request by calling onDismiss only when no import is running, so the sheet
 * cannot be closed mid-import.
 */
package com.dalnovik.follow.ui.travelalbum.view

@Suppress("FunctionName")
class CameraHistoryImportSheetRequestDismiss(
    private val `state`: CameraHistoryImportSheetState,
    private val callbacks: CameraHistoryImportSheetCallbacks,
) : () -> Unit {
    override fun invoke() {
        if (!state.isImporting) callbacks.onDismiss()
    }
}
