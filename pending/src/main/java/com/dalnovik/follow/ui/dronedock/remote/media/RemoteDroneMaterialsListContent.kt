/*
 * Emits the lazy list items for the materials screen from the current state. The order summary and
 * header appear only once detail is loaded. A loading, error or empty placeholder follows as the
 * state dictates, then the selection bar. Each task then gets a keyed header followed by its files
 * in pairs. The filter, selection, preview and page states are passed through to the child items,
 * which may change them.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

internal fun LazyListScope.RemoteDroneMaterialsListContent(
    state: State<RemoteDroneMaterialsState>,
    title: String,
    coroutineScope: CoroutineScope,
    model: RemoteDroneMaterialsModel,
    detailsList: List<*>,
    enabled: Boolean,
    taskFilter: MutableState<String?>,
    selectedTaskId: MutableState<String?>,
    previewState: MutableState<RemoteDroneFile?>,
    pageState: MutableState<Int>
) {
    state.value.detail?.let {
        item {
            RemoteDroneOrderSummary(title, it)
        }
    }
    state.value.detail?.let {
        item { RemoteDroneMaterialsHeaderItem(model, state, coroutineScope) }
    }
    // The loading placeholder shows only on a first load; when tasks already exist, a reload keeps
    // them on screen instead.
    if (state.value.loading && state.value.tasks.isEmpty()) {
        item { LoadingPlaceholder() }
    }
    state.value.error?.let { errorText ->
        item { RemoteDroneMaterialsError(errorText, coroutineScope, model) }
    }
    // Requires loading finished, no error and zero tasks, so it never appears alongside the
    // loading placeholder or the error item.
    if (!state.value.loading && state.value.error == null && state.value.tasks.isEmpty()) {
        item { EmptyPlaceholder() }
    }
    if (state.value.detail != null && state.value.error == null) {
        item { RemoteDroneMaterialsSelectionBar(detailsList, model, state, enabled) }
    }
    for (task in state.value.tasks) {
        // Keying by task id lets Compose keep each header's item state when the task list changes
        // order.
        item(key = "task-${task.id}") {
            RemoteDroneTaskHeader(task, enabled, taskFilter, selectedTaskId, previewState, state)
        }
        // Files are shown two per row.
        val mediaItems = task.files.chunked(2)
        // Example: five files give chunks of 2, 2 and 1, and each row key joins the task id with
        // its chunk's content hash.
        items(
            items = mediaItems,
            key = { files -> "${task.id}-${files.hashCode()}" }
        ) { files ->
            remoteDroneMaterialsRowItem(files, task, enabled, pageState, model, state)
        }
    }
}
