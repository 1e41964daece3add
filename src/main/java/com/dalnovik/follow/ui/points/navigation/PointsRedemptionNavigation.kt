/*
 * Registers the points redemption destination on a navigation graph and passes the shared
 * controller into its screen.
 */
package com.dalnovik.follow.ui.points.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.dalnovik.follow.ui.points.view.PointsRedemptionRoute

fun NavGraphBuilder.pointsRedemptionScreen(navController: NavHostController) {
    // Other screens reach this destination by this exact route string.
    composable("points_redemption") {
        PointsRedemptionRoute(navController = navController)
    }
}
