/*
 * Watches the saved state handle for a refresh flag set by another screen. When the flag is true
 * it reloads the list and then removes the flag, so each request is handled once.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import com.dalnovik.follow.ui.pmproject.viewmodel.PmManagerViewModel

/**
 * 监听其他页面通过保存状态返回的刷新请求。
 */
@Composable
fun collectRefreshRequest(savedStateHandle: SavedStateHandle?, viewModel: PmManagerViewModel) {
    LaunchedEffect(savedStateHandle) {
        val handle = savedStateHandle ?: return@LaunchedEffect
        snapshotFlow { handle.get<Boolean?>("refresh") }
            .collect { shouldRefresh ->
                if (shouldRefresh == true) {
                    viewModel.refreshList()
                    handle.remove<Boolean>("refresh")
                }
            }
    }
}
