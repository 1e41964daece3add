/*
 * Renders a captured action and visibility flag: classId 0 uses the import sheet's action content,
 * and any other value uses the comparison dialog content.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composable

class CameraHistoryImportSheetLambda9(
    private val visible: Boolean,
    private val action: Function0<Unit>,
    private val classId: Int,
) {
    @Composable
    fun invoke() {
        when (classId) {
            0 -> cameraHistoryImportSheetActionContent(action, visible)
            else -> beforeAfterComparisonDialogContent(action, visible)
        }
    }
}
