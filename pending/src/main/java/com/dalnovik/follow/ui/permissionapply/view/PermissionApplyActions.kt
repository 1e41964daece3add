/*
 * Maps a fixed classId to one no-argument view model action, so a single class serves as several
 * click handlers. Values 0 to 5 pick a specific action, and any other value, such as 6 or -1,
 * hides the role picker.
 */
package com.dalnovik.follow.ui.permissionapply.view

import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyViewModel

class PermissionApplyActions(
    private val model: PermissionApplyViewModel,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> model.submit()
            1 -> model.hideScenicListDialog()
            2 -> model.cancelDeleteConfirm()
            3 -> model.showScenicPicker()
            4 -> model.hideScenicPicker()
            5 -> model.showRolePicker()
            else -> model.hideRolePicker()
        }
    }
}
