/*
 * When the back-stack entry's saved state holds refresh = true, shows the refresh indicator and
 * reloads the project detail.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

import com.dalnovik.follow.ui.pmproject.viewmodel.PmProjectDetailViewModel

/**
 * 当返回本页且带有 refresh=true 时：
 * 1) 设置刷新态可见
 * 2) 触发详情加载
 * 3) 清除 refresh 标记
 */
internal fun pmProjectDetailRefreshOnReturn(
    entry: NavBackStackEntry?,
    viewModel: PmProjectDetailViewModel,
    isRefreshing: MutableState<Boolean>
) {
    val refresh = entry?.savedStateHandle?.get<Boolean>("refresh")
    if (refresh == true) {
        isRefreshing.value = true
        viewModel.loadProjectDetail()
        // Clearing the flag keeps a later call from reloading again for the same return.
        entry?.savedStateHandle?.remove<Boolean>("refresh")
    }
}
