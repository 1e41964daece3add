package com.dalnovik.follow.ui.order.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalnovik.follow.ui.order.view.HistoricalShootingInfoRoute
import com.dalnovik.follow.ui.order.view.OrderAddTransferRoute
import com.dalnovik.follow.ui.order.view.OrderListRoute
import com.dalnovik.follow.ui.writeoff.view.WriteOffListRoute

/**
 * Runs a route body from the nav host's destination table, which hands over the composer and
 * change flags itself. Only the force bit is passed on, so the body always runs when asked.
 */
@Suppress("UNCHECKED_CAST")
fun renderRouteContent(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
}

/** order/order_list: the photographer's order list as its own page. */
fun orderListRouteContent(
    controller: NavHostController, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int
) = renderRouteContent(composer, changed) { OrderListRoute(navController = controller) }

/** order/historical_shooting_info?orderNumber=: a missing order number becomes "". */
fun historicalShootingInfoRouteContent(
    controller: NavHostController, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int
) = renderRouteContent(composer, changed) {
    val orderNumber = entry.arguments?.getString("orderNumber") ?: ""
    HistoricalShootingInfoRoute(onBack = remember(controller) { { controller.popBackStack() } }, orderNumber = orderNumber)
}

fun orderAddTransferRouteContent(
    controller: NavHostController, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int
) = renderRouteContent(composer, changed) { OrderAddTransferRoute(controller) }

fun writeOffListRouteContent(
    controller: NavHostController, scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int
) = renderRouteContent(composer, changed) { WriteOffListRoute(controller) }
