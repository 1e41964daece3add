/*
 * Renders one completed upload row of a lazy list: the entry at the given index is cast to an
 * upload task and paired with a remembered action.
 */
package com.dalnovik.follow.ui.transfer.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.dalnovik.follow.network.model.entity.UploadTaskEntity

internal class CompletedTransferScreenItemContent(
    private val items: List<*>,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val task = items[index] as UploadTaskEntity
        // The action is rebuilt only when the task or the navigation controller changes.
        val action = remember(task, navController) {
            CompletedTransferAction(task = task, navController = navController)
        }
        CompletedTransferItemByView(task = task, action = action)
    }
}
