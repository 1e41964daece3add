package com.dalnovik.follow.ui.travelalbum.view

/**
 * Toggles take one photo or section; import receives the whole chosen list.
 */
internal data class CameraHistoryImportSheetCallbacks(
    val onDismiss: () -> Unit,
    val onTogglePhoto: (CameraHistoryPhotoUiModel) -> Unit,
    val onToggleSection: (CameraHistoryDateSection) -> Unit,
    val onImportSelected: (List<CameraHistoryPhotoUiModel>) -> Unit,
    val onRequestThumbnail: (CameraHistoryPhotoUiModel) -> Unit,
    val onShowSonyMtpHelp: () -> Unit,
    val onHideSonyMtpHelp: () -> Unit,
)
