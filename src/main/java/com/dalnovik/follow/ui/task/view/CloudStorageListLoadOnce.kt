/*
 * Triggers the first file-list fetch at most once per hasLoaded state.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageListViewModel

/** 首次进入拉取一次；hasLoaded 为 true 后不再调用 getFileList。 */
fun loadFileListOnce(
    viewModel: CloudStorageListViewModel,
    hasLoaded: MutableState<Boolean>,
) {
    if (!hasLoaded.value) {
        viewModel.getFileList(true)
        // This is set after the request call, so repeated invocations skip it.
        hasLoaded.value = true
    }
}
