/*
 * Exposes the upload manager's active and completed task lists to the UI as state flows and passes
 * pause, resume and remove actions on to that same manager. Both flows start eagerly in the view
 * model scope, so collection begins when the view model is built and each holds an empty list
 * until the manager emits.
 */
package com.dalnovik.follow.ui.transfer.viewmodel

import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.manager.UploadManager
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class TransferViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val uploadManager: UploadManager,
) : BaseViewModel(navigator, appState) {

    val uploadTasks = uploadManager.uploadTasks
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val completedTasks = uploadManager.completedTasks
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun pauseTask(taskId: String) {
        uploadManager.pauseUpload(taskId)
    }

    fun resumeTask(taskId: String) {
        uploadManager.resumeUpload(taskId)
    }

    fun removeTask(taskId: String) {
        // Cancellation is launched in viewModelScope, so removeTask returns at once and the
        // coroutine ends with the view model.
        viewModelScope.launch {
            uploadManager.cancelUpload(taskId)
        }
    }
}
