/*
 * Handles the confirmed name from the new-folder dialog in the same way for both classId values:
 * it clears the shared dialog flag, then hands the name to the view model.
 */
package com.dalnovik.follow.ui.cloud.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageListViewModel

// Closes the new-folder dialog and creates the folder with the entered name.
class CloudStorageListScreenCreateFolder(
    viewModel: CloudStorageListViewModel,
    showCreateDialog: MutableState<Boolean>,
    classId: Int
) : Function1<String, Unit> {
    private val classId: Int = classId
    private val showCreateDialog: MutableState<Boolean> = showCreateDialog
    private val viewModel: CloudStorageListViewModel = viewModel

    override fun invoke(it: String) {
        when (this.classId) {
            0 -> {
                // The dialog is hidden before addFolder runs, so it closes whatever addFolder
                // does. The name goes on as entered, with no trimming or blank check here.
                this.showCreateDialog.value = false
                this.viewModel.addFolder(it)
            }
            else -> {
                this.showCreateDialog.value = false
                this.viewModel.addFolder(it)
            }
        }
    }
}
