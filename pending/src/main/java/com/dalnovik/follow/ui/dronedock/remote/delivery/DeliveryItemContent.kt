/*
 * Serves as one lazy-list item body and picks a delivery item renderer by classId, passing the
 * text, state and Compose arguments through unchanged.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

private class DeliveryItemContent(
    private val text: String,
    private val state: State<RemoteDroneDeliveryState>,
    private val classId: Int,
) : (LazyItemScope, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Only 0 and 1 select a specific item, and any other classId renders the detail item.
        when (classId) {
            0 -> deliveryTextItem(text, state, scope, composer, changed)
            1 -> deliveryNoteItem(text, state, scope, composer, changed)
            else -> deliveryDetailItem(text, state, scope, composer, changed)
        }
    }
}
