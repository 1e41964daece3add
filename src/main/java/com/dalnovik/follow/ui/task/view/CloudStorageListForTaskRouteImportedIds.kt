/*
 * Moves file ids from the previous back-stack entry's saved state into a Compose state, clearing
 * the key so later calls skip it.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

/** 读取上一页 savedStateHandle 中的 "importedFileIds" 写入状态，然后将其移除。 */
fun restoreImportedFileIds(
    navController: NavHostController?,
    importedFileIds: MutableState<Set<Long>>,
) {
    // The ids are read as Number and widened with toLong, so stored Ints or Longs both work.
    val childResult = navController?.previousBackStackEntry
        ?.savedStateHandle
        ?.get<List<Number>>("importedFileIds")
        ?.map { it.toLong() }?.toSet()
    if (childResult != null) {
        importedFileIds.value = childResult
        navController?.previousBackStackEntry
            ?.savedStateHandle
            ?.remove<List<Long>>("importedFileIds")
    }
}
