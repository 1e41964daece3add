/*
 * Maps the two deposit-order destinations to their screens. It turns the back-stack entry's string
 * arguments into the parameters each screen takes and gives each screen a back action that pops
 * the controller.
 */
package com.dalnovik.follow.ui.depositorder.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalnovik.follow.ui.depositorder.view.DepositOrderDetailRoute
import com.dalnovik.follow.ui.depositorder.view.ShootingInfoRoute
import com.dalnovik.follow.ui.order.navigation.renderRouteContent

/** deposit_order/detail/{orderNumber}: a missing order number becomes "". */
fun depositOrderRouteContent1(
    controller: NavHostController, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int
) = renderRouteContent(composer, changed) {
    val orderNumber = entry.arguments?.getString("orderNumber") ?: ""
    // onNavigate is rebuilt when the controller or orderNumber changes. It passes any route string
    // straight to controller.navigate.
    DepositOrderDetailRoute(
        onBack = remember(controller) { { controller.popBackStack() } },
        orderNumber = orderNumber,
        onNavigate = remember(controller, orderNumber) { { route: String -> controller.navigate(route) } },
    )
}

/** deposit_order/shooting_info/{orderNumber}/{scenicSpotId}/{photogUid}: ids that are missing or not numbers become 0. */
fun depositOrderRouteContent2(
    controller: NavHostController, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int
) = renderRouteContent(composer, changed) {
    val arguments = entry.arguments
    // Every argument is read as a string. toIntOrNull turns a value such as "12a" into 0, and a
    // missing key also gives 0, so the screen never receives a null id.
    ShootingInfoRoute(
        onBack = remember(controller) { { controller.popBackStack() } },
        orderNumber = arguments?.getString("orderNumber") ?: "",
        scenicSpotId = arguments?.getString("scenicSpotId")?.toIntOrNull() ?: 0,
        photogUid = arguments?.getString("photogUid")?.toIntOrNull() ?: 0,
    )
}
