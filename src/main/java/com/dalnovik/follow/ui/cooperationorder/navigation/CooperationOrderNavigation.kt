/*
 * Registers five cooperation-order destinations on a NavGraphBuilder, each a route pattern with
 * typed arguments that are read from the back stack entry and handed to a screen composable. Four
 * of them wrap their screen in CooperationOrderAccessGate, whose onUnauthorized callback pops the
 * back stack just like each screen's onBack. Every callback is remembered keyed on navController,
 * so it keeps its identity across recompositions until the controller changes.
 */
package com.dalnovik.follow.ui.cooperationorder.navigation

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dalnovik.follow.ui.cooperationorder.view.BindAcquirerRoute
import com.dalnovik.follow.ui.cooperationorder.view.CommissionRateLogRoute
import com.dalnovik.follow.ui.cooperationorder.view.CooperationAcquirerRoute
import com.dalnovik.follow.ui.cooperationorder.view.CooperationOrderAccessGate
import com.dalnovik.follow.ui.cooperationorder.view.CooperationOrderListRoute
import com.dalnovik.follow.ui.cooperationorder.view.ReferralOrderSelectRoute

/**
 * Must be called inside a NavHost builder; navController is only used to pop entries, apart from
 * the acquirer screen, which receives it directly.
 */
fun NavGraphBuilder.cooperationOrderGraph(navController: NavHostController) {
    composable(
        route = "cooperation_order/list"
    ) {
        // An unauthorized user is sent back to the previous entry instead of seeing the list.
        CooperationOrderAccessGate(
            onUnauthorized = remember(navController) { { navController.popBackStack() } }
        ) {
            CooperationOrderListRoute(
                onBack = remember(navController) { { navController.popBackStack() } }
            )
        }
    }

    composable(
        route = "cooperation_order/acquirer"
    ) {
        CooperationOrderAccessGate(
            onUnauthorized = remember(navController) { { navController.popBackStack() } }
        ) {
            // Unlike the other screens, this one gets the controller itself, so it can push
            // further destinations.
            CooperationAcquirerRoute(
                onBack = remember(navController) { { navController.popBackStack() } },
                navController = navController
            )
        }
    }

    // The order number is a required path segment; the orEmpty guard below turns a missing
    // arguments bundle into an empty string.
    composable(
        route = "order/bind_referral/{orderNumber}",
        arguments = listOf(
            navArgument("orderNumber") { type = NavType.StringType }
        )
    ) { backStackEntry ->
        val orderNumber = backStackEntry.arguments?.getString("orderNumber").orEmpty()
        ReferralOrderSelectRoute(
            orderNumber = orderNumber,
            onBack = remember(navController) { { navController.popBackStack() } }
        )
    }

    // The source query is optional, so both cooperation_order/bind_acquirer/12 and
    // cooperation_order/bind_acquirer/12?source=x match this route.
    composable(
        route = "cooperation_order/bind_acquirer/{saleUserId}?source={source}",
        arguments = listOf(
            navArgument("saleUserId") { type = NavType.IntType },
            navArgument("source") {
                type = NavType.StringType
                // Nullable with a null default is what lets the query be left off.
                nullable = true
                defaultValue = null
            }
        )
    ) { backStackEntry ->
        val saleUserId = backStackEntry.arguments?.getInt("saleUserId") ?: 0
        CooperationOrderAccessGate(
            onUnauthorized = remember(navController) { { navController.popBackStack() } }
        ) {
            BindAcquirerRoute(
                saleUserId = saleUserId,
                onBack = remember(navController) { { navController.popBackStack() } }
            )
        }
    }

    composable(
        route = "cooperation_order/acquirer/{saleUserId}/commission_rate_logs?saleUserName={saleUserName}",
        arguments = listOf(
            navArgument("saleUserId") { type = NavType.IntType },
            navArgument("saleUserName") {
                type = NavType.StringType
                // An omitted saleUserName query falls back to this empty default.
                defaultValue = ""
            }
        )
    ) { backStackEntry ->
        val saleUserId = backStackEntry.arguments?.getInt("saleUserId") ?: 0
        // For cooperation_order/acquirer/7/commission_rate_logs this yields id 7 and an empty
        // name.
        val saleUserName = backStackEntry.arguments?.getString("saleUserName").orEmpty()
        CooperationOrderAccessGate(
            onUnauthorized = remember(navController) { { navController.popBackStack() } }
        ) {
            CommissionRateLogRoute(
                saleUserId = saleUserId,
                saleUserName = saleUserName,
                onBack = remember(navController) { { navController.popBackStack() } }
            )
        }
    }
}
