/*
 * Consumes a deleted-project id that another screen leaves in the saved state handle. It removes
 * that project from the view model's list and then clears the key.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import com.dalnovik.follow.ui.pmproject.viewmodel.PmManagerViewModel

/**
 * 监听路由返回的已删除项目 id，并同步从列表中移除。
 */
@Composable
fun collectDeletedProjectId(savedStateHandle: SavedStateHandle?, viewModel: PmManagerViewModel) {
    LaunchedEffect(savedStateHandle) {
        // Without a handle the effect ends at once and nothing is observed. A new handle instance
        // restarts the effect and its collection.
        val handle = savedStateHandle ?: return@LaunchedEffect
        snapshotFlow { handle.get<Int?>("deletedProjectId") }
            .collect { id ->
                if (id != null) {
                    viewModel.removeProjectItem(id)
                    // Clearing the key after handling means a later read yields null, so the same
                    // id is not removed twice.
                    handle.remove<Int>("deletedProjectId")
                }
            }
    }
}
