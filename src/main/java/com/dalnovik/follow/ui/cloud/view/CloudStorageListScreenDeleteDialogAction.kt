/*
 * Lets one class stand in for several no-argument dialog callbacks, each instance fixed to one
 * behaviour by its classId.
 */
package com.dalnovik.follow.ui.cloud.view

import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageListViewModel

// Delete-confirm dialog actions: ids 0 and above 4 confirm the delete, 1 to 4 only dismiss.
class CloudStorageListScreenDeleteDialogAction(
    viewModel: CloudStorageListViewModel,
    classId: Int
) : Function0<Unit> {
    private val classId: Int = classId
    private val viewModel: CloudStorageListViewModel = viewModel

    override fun invoke() {
        when (this.classId) {
            0 -> {
                // The dismiss call runs before the delete call, so the dialog state is cleared
                // before the deletion is requested.
                this.viewModel.onDeleteConfirmDialogDismiss()
                this.viewModel.onDeleteConfirmDialogDelete()
            }
            1 -> this.viewModel.onDeleteConfirmDialogDismiss()
            2 -> this.viewModel.onDeleteConfirmDialogDismiss()
            3 -> this.viewModel.onDeleteConfirmDialogDismiss()
            4 -> this.viewModel.onDeleteConfirmDialogDismiss()
            else -> {
                this.viewModel.onDeleteConfirmDialogDismiss()
                this.viewModel.onDeleteConfirmDialogDelete()
            }
        }
    }
}
