package com.dalnovik.follow.ui.travelalbum.view

/**
 * Toggles take one photo or section; import receives the whole chosen list.
 */
internal data class CameraHistoryImportSheetCallbacks(
    val onDismiss: () -> Unit,
    val onTogglePhoto: (CameraRemotePhoto) -> Unit,
    val onToggleSection: (CameraHistoryDateSection) -> Unit,
    val onImportSelected: (List<CameraRemotePhoto>) -> Unit,
    val onRequestThumbnail: (CameraRemotePhoto) -> Unit,
    val onShowSonyMtpHelp: () -> Unit,
    val onHideSonyMtpHelp: () -> Unit,
)
