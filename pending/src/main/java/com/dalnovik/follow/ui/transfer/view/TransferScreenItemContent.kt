/*
 * Renders one transfer list row by looking up the task at the given index and giving TransferItem
 * pause, resume and delete callbacks for that task.
 */
package com.dalnovik.follow.ui.transfer.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.ui.transfer.viewmodel.TransferViewModel

internal class TransferScreenItemContent(
    private val items: List<UploadTaskEntity>,
    private val viewModel: TransferViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items; an index outside that range throws.
        val task = items[index]
        // Each callback is keyed on viewModel and task, so recomposition reuses it until either
        // key changes.
        val onPauseClick = remember(viewModel, task) {
            TransferScreenTaskAction(viewModel, task, 0)
        }
        val onResumeClick = remember(viewModel, task) {
            TransferScreenTaskAction(viewModel, task, 1)
        }

        val onDeleteClick = remember(viewModel, task) {
            TransferScreenTaskAction(viewModel, task, 2)
        }
        TransferItem(task, onPauseClick, onResumeClick, onDeleteClick)
    }
}
