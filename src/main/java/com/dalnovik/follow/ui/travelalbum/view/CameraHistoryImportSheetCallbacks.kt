package com.dalnovik.follow.ui.travelalbum.view

/**
 * Toggles take one photo or section; import receives the whole chosen list.
 */
internal data class CameraHistoryImportSheetCallbacks(
    val onDismiss: () -> Unit,
    val onTogglePhoto: (String) -> Unit,
    val onToggleSection: (CameraHistoryDateSection) -> Unit,
    val onImportSelected: (List<String>) -> Unit,
    val onRequestThumbnail: (String) -> Unit,
    val onShowSonyMtpHelp: () -> Unit,
    val onHideSonyMtpHelp: () -> Unit,
    /** A dismiss request during an import: the sheet already shows the progress, so nothing more by default. */
    val onShowProgress: () -> Unit = {},
)
