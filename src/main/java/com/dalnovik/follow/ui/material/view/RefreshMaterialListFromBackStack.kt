/*
 * Handles a one-shot refresh flag stored in the back stack entry's saved state by reloading the
 * list from scratch.
 */
package com.dalnovik.follow.ui.material.view

import androidx.navigation.NavBackStackEntry

import com.dalnovik.follow.ui.material.viewmodel.MaterialListViewModel

/**
 * 返回栈带有 refresh 标记时刷新列表
 */
suspend fun refreshMaterialListFromBackStack(navBackStackEntry: NavBackStackEntry, viewModel: MaterialListViewModel) {
    // A missing key counts as false.
    val refresh = navBackStackEntry.savedStateHandle.get<Boolean>("refresh") ?: false
    if (refresh) {
        viewModel.getMaterialList(reset = true)
        // Removing the key keeps the same flag from causing another reset later.
        navBackStackEntry.savedStateHandle.remove<Boolean>("refresh")
    }
}
