/*
 * Animates the list to index 3 on the NEARBY page once the nearby state has a URL.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal suspend fun nearbyScrollBlock(scroll: LazyListState, page: MutableState<RemoteDeliveryPage>, nearbyState: State<DroneNearbyState>) {
    if (page.value == RemoteDeliveryPage.NEARBY && nearbyState.value.url != null) {
        // Suspends until the animation ends or is cancelled.
        scroll.animateScrollToItem(3)
    }
}
