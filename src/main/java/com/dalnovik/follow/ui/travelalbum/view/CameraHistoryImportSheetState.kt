/*
 * Bundles the import sheet's catalog, selection, progress and help flags; an import counts as
 * running exactly while progress is non-null.
 */
package com.dalnovik.follow.ui.travelalbum.view

data class CameraHistoryImportSheetState(
    val catalog: CameraHistoryCatalogUiState,
    val selectedPhotoIds: Set<String>,
    val importProgress: CameraHistoryImportProgress?,
    val showSonyMtpHelpEntry: Boolean,
    val isSonyMtpHelpVisible: Boolean,
) {
    val isImporting: Boolean
        get() = importProgress != null
}
