package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

/**
 * Empty task list content shared by a column and a lazy list item.
 * [kind] 0 expects a [ColumnScope] receiver, anything else a [LazyItemScope].
 */
class RemoteDeliveryEmptyTasksContent(
    val coroutineScope: CoroutineScope,
    val model: RemoteDroneDeliveryModel,
    val state: State<RemoteDroneDeliveryState>,
    val kind: Int
) : (Any?, Composer, Int) -> Unit {

    /**
     * kind is fixed at construction. Any value other than 0 falls through to the lazy item
     * variant.
     */
    override fun invoke(receiver: Any?, composer: Composer, changed: Int) {
        when (kind) {
            // The cast is unchecked, so invoking with a receiver that does not match kind throws
            // ClassCastException.
            0 -> remoteDeliveryEmptyTasksColumn(coroutineScope, model, state, receiver as ColumnScope, composer, changed)
            else -> remoteDeliveryEmptyTasksItem(coroutineScope, model, state, receiver as LazyItemScope, composer, changed)
        }
    }
}
