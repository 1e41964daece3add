package com.dalnovik.follow.ui.locationreport.history.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.dalnovik.follow.ui.locationreport.history.view.LocationReportHistoryRoute

/** Adds the location report history page (opened by the location report page) to the graph. */
fun NavGraphBuilder.locationReportHistoryScreen(navController: NavHostController) {
    composable(route = "location_report_history") { LocationReportHistoryRoute() }
}
