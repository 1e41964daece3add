/*
 * Acts as the toggle callback for one grid cell, passing the captured photo's id to onTogglePhoto;
 * every classId value does the same.
 */
package com.dalnovik.follow.ui.travelalbum.view

@Suppress("FunctionName")
class CameraHistoryPhotoGridToggle(
    private val onTogglePhoto: (String) -> Unit,
    private val photo: CameraHistoryPhotoUiModel,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> onTogglePhoto(photo.id)
            else -> onTogglePhoto(photo.id)
        }
    }
}
