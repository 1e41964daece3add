/*
 * Routes one chosen action id either to the folder dialog or to the view model's upload check,
 * with the activity attached. Both classId branches run identical code. The dialog flag is a
 * MutableState shared with the composable that shows the dialog, so writing true here is what
 * opens it.
 */
package com.dalnovik.follow.ui.cloud.view

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageListViewModel

// Handles the chosen add action: 3 opens the new-folder dialog, anything else starts an upload.
class CloudStorageListScreenAddAction(
    viewModel: CloudStorageListViewModel,
    activity: Activity,
    folders: State<List<Any?>>,
    showCreateDialog: MutableState<Boolean>,
    classId: Int
) : Function1<Int, Unit> {
    private val activity: Activity = activity
    private val classId: Int = classId
    private val folders: State<List<Any?>> = folders
    private val viewModel: CloudStorageListViewModel = viewModel
    private val showCreateDialog: MutableState<Boolean> = showCreateDialog

    override fun invoke(actionId: Int) {
        when (this.classId) {
            0 -> {
                if (actionId == 3) {
                    // The size of folders is read as the current folder depth. At 4 the dialog
                    // opens, while at 5 or more a toast refuses to go deeper.
                    if (this.folders.value.size < 5) {
                        this.showCreateDialog.value = true
                    } else {
                        Toaster.show("不能创建更深的文件夹")
                    }
                } else {
                    // The action id is passed unchanged. The view model decides whether the upload
                    // may start.
                    this.viewModel.checkIsCanUpload(this.activity, actionId)
                }
            }
            else -> {
                if (actionId == 3) {
                    if (this.folders.value.size < 5) {
                        this.showCreateDialog.value = true
                    } else {
                        Toaster.show("不能创建更深的文件夹")
                    }
                } else {
                    this.viewModel.checkIsCanUpload(this.activity, actionId)
                }
            }
        }
    }
}
