/*
 * Renders one preparation list entry: the spot at index is shown selected when its id equals
 * selectedSpotId, and each click calls onSelect and then bumps the shared recenter counter.
 */
package com.dalnovik.follow.ui.dronedock.remote.preparation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePurchasedSpot

@Composable
private fun LazyItemScope.RemotePreparationPointsItem(
    index: Int,
    items: List<RemoteDronePurchasedSpot>,
    selectedSpotId: Int?,
    unlocked: Boolean,
    onSelect: (RemoteDronePurchasedSpot) -> Unit,
    recenterRequest: MutableIntState,
) {
    val spot = items[index]
    // 选中点位后请求列表重新居中
    val onClick = remember(onSelect, spot) {
        {
            onSelect(spot)
            // Incrementing rather than setting changes the value even on repeat clicks of the same
            // spot.
            recenterRequest.intValue += 1
        }
    }
    RemotePreparationPoint(
        spot,
        selectedSpotId == spot.id,
        unlocked,
        onClick,
    )
}
