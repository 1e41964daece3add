/*
 * Loads the file list at most once per flag. The first call with a false state calls
 * getFileList(true) and sets the flag. Later calls do nothing until something resets the flag to
 * false.
 */
package com.dalnovik.follow.ui.cloud.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageListViewModel

fun loadFileListIfNeeded(viewModel: CloudStorageListViewModel, state: MutableState<Boolean>) {
    if (!state.value) {
        viewModel.getFileList(true)
        state.value = true
    }
}
