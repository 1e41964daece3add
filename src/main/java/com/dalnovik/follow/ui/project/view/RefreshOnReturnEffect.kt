/*
 * When a "refresh" flag is found in the back stack entry's saved state, marks the screen
 * refreshing, reloads project detail via the view model, then removes the flag.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.ui.project.viewmodel.ProjectDetailViewModel

/**
 * 监听返回时的刷新信号，触发刷新
 */
@Composable
internal fun RefreshOnReturnEffect(
    backStackEntry: NavBackStackEntry?,
    viewModel: ProjectDetailViewModel,
    isRefreshing: MutableState<Boolean>
) {
    LaunchedEffect(backStackEntry) {
        // A null entry or missing key reads as false, so nothing happens.
        val refresh = backStackEntry?.savedStateHandle?.get<Boolean>("refresh") ?: false
        if (refresh) {
            isRefreshing.value = true
            viewModel.loadProjectDetail()
            // 清除标记，避免重复触发
            backStackEntry?.savedStateHandle?.remove<Boolean>("refresh")
        }
    }
}
