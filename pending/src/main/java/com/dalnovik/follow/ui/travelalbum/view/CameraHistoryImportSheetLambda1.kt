/*
 * Holds one photo cell's model, its selection and enabled flags, and its toggle and dismiss
 * callbacks, and renders them through cameraHistoryPhotoContent when invoked.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composable

class CameraHistoryImportSheetLambda1(
    private val model: CameraHistoryPhotoUiModel,
    private val isSelected: Boolean,
    private val isEnabled: Boolean,
    private val onToggle: () -> Unit,
    private val onDismiss: () -> Unit,
) {
    @Composable
    fun invoke() {
        cameraHistoryPhotoContent(model, isSelected, isEnabled, onToggle, onDismiss)
    }
}
