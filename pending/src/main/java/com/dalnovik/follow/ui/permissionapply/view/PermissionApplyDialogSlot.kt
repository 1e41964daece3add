/*
 * Dialog content slot holding two strings, dismiss and confirm handlers, and a changed mask fixed
 * at construction. classId 0 draws DeleteConfirmDialog and any other value draws
 * WiredTransferHeader.
 */
package com.dalnovik.follow.ui.permissionapply.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.ui.travelalbum.view.WiredTransferHeader

class PermissionApplyDialogSlot(
    private val text1: String,
    private val text2: String,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
    private val changed: Int,
    private val classId: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // The flags passed in are ignored; the stored mask, with bit 1 set, goes through
        // updateChangedFlags instead.
        val updatedBits = updateChangedFlags(changed or 1)
        when (classId) {
            0 -> DeleteConfirmDialog(text1, text2, onDismiss, onConfirm, composer, updatedBits)
            else -> WiredTransferHeader(text1, text2, onDismiss, onConfirm, composer, updatedBits)
        }
    }
}
