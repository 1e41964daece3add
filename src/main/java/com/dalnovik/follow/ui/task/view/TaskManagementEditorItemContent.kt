/*
 * Builds lazy-list item content that looks up items by index and draws a card. An index outside
 * the list throws.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dalnovik.follow.ui.task.viewmodel.TaskManagementEditorItem

fun taskManagementEditorItemContent(
    items: List<TaskManagementEditorItem>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    TaskManagementEditorCard(item)
}
