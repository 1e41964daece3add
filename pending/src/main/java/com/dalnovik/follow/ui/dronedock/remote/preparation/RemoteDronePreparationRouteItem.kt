/*
 * Renders one purchased route inside a lazy list. invoke looks up the route by index, works out
 * selected and enabled from the current preparation state, and sends opening to the view model.
 */
package com.dalnovik.follow.ui.dronedock.remote.preparation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePurchasedRoute

class RemoteDronePreparationRouteItem(
    val items: List<RemoteDronePurchasedRoute>,
    val model: RemoteDronePreparationViewModel,
    val state: State<RemoteDronePreparationState>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within items, or the lookup throws.
        val route = items[index]
        RemotePreparationRoute(
            route = route,
            selected = state.value.selectedRoute?.id == route.id,
            enabled = !state.value.selectionLocked,
            onOpen = remember(model, route) { { model.openRoute(route) } },
        )
    }
}
