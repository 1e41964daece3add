/*
 * Applies a deletion that arrives through the back stack entry's saved state by dropping that id
 * from the loaded list, without reloading it.
 */
package com.dalnovik.follow.ui.material.view

import androidx.navigation.NavBackStackEntry

import com.dalnovik.follow.ui.material.viewmodel.MaterialListViewModel

/**
 * 从返回栈中获取已删除的物料ID并从列表中移除
 */
suspend fun removeDeletedMaterialFromBackStack(
    navBackStackEntry: NavBackStackEntry,
    viewModel: MaterialListViewModel
) {
    val deletedId = navBackStackEntry.savedStateHandle.get<Int>("deletedMaterialId")
    if (deletedId != null) {
        viewModel.removeMaterialById(deletedId)
        // Clearing the key makes each reported deletion be applied only once.
        navBackStackEntry.savedStateHandle.remove<Int>("deletedMaterialId")
    }
}
