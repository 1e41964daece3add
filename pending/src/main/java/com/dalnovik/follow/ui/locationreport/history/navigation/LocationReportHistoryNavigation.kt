package com.dalnovik.follow.ui.locationreport.history.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.dalnovik.follow.ui.locationreport.history.view.LocationReportHistoryRoute

/** 上报记录, opened from the location report page. */
@Suppress("UNUSED_PARAMETER")
fun NavGraphBuilder.locationReportHistoryScreen(navController: NavHostController) {
    composable("location_report_history") { LocationReportHistoryRoute() }
}
