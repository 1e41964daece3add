/*
 * Bundles the screen state, coroutine scope and model so a caller can render a materials item in a
 * row or a lazy list without passing the three values separately; each member forwards them
 * unchanged.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

internal data class RemoteDroneMaterialsItemContent(
    val state: State<RemoteDroneMaterialsState>,
    val coroutineScope: CoroutineScope,
    val model: RemoteDroneMaterialsModel,
) {
    @Composable
    fun RowScope.RowItem() {
        RemoteDroneMaterialsRow(scope = coroutineScope, model = model, state = state)
    }

    @Composable
    fun LazyItemScope.LazyItem() {
        RemoteDroneMaterialsLazyItem(
            scope = coroutineScope,
            model = model,
            state = state,
        )
    }
}
