/*
 * Registers the "location_report" route on the graph; its back action pops the given controller's
 * back stack.
 */
package com.dalnovik.follow.ui.locationreport.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.dalnovik.follow.ui.locationreport.view.LocationReportRoute

/** 位置上报 (Home "location_report"). */
fun NavGraphBuilder.locationReportScreen(navController: NavHostController) {
    composable("location_report") {
        LocationReportRoute(onBack = { navController.popBackStack() })
    }
}
