/*
 * Wraps the captured upload-action inputs (coroutine scope, model, error holder and delivery
 * state) as a Compose content lambda taking a receiver, a composer and change flags. One instance
 * can render the upload action inside a row, a column or a lazy item. Invoke casts the receiver
 * and forwards every input unchanged.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

/**
 * Upload action content shared by a row, a column and a lazy list item.
 * [kind] selects the receiver: 0 is a [RowScope], 1 a [ColumnScope], anything else a [LazyItemScope].
 */
class RemoteDeliveryUploadActionContent(
    val coroutineScope: CoroutineScope,
    val model: RemoteDroneDeliveryModel,
    val errorState: MutableState<String?>,
    val state: State<RemoteDroneDeliveryState>,
    val kind: Int
) : (Any?, Composer, Int) -> Unit {

    /**
     * Always builds the row variant (kind 0), and takes state before model, unlike the primary
     * constructor.
     */
    constructor(
        coroutineScope: CoroutineScope,
        state: State<RemoteDroneDeliveryState>,
        model: RemoteDroneDeliveryModel,
        errorState: MutableState<String?>
    ) : this(coroutineScope, model, errorState, state, 0)

    /**
     * A receiver that does not match the scope chosen by kind fails its cast with a
     * ClassCastException.
     */
    override fun invoke(receiver: Any?, composer: Composer, changed: Int) {
        when (kind) {
            0 -> remoteDeliveryUploadActionRow(coroutineScope, state, model, errorState, receiver as RowScope, composer, changed)
            1 -> remoteDeliveryUploadActionColumn(coroutineScope, model, errorState, state, receiver as ColumnScope, composer, changed)
            else -> remoteDeliveryUploadActionItem(coroutineScope, model, errorState, state, receiver as LazyItemScope, composer, changed)
        }
    }
}
