/*
 * Registers the wild-report screens as routes in a Compose navigation graph, and every route's
 * back action pops the back stack. The detail and supplement routes parse an integer id from the
 * path. The detail screen watches a refresh flag in its own saved state and clears it through a
 * callback. The rules screen borrows the home screen's view model, so it relies on the home entry
 * being on the back stack.
 */
package com.dalnovik.follow.ui.wildreport.navigation

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.dalnovik.follow.ui.wildreport.view.WildReportDetailRoute
import com.dalnovik.follow.ui.wildreport.view.WildReportHomeRoute
import com.dalnovik.follow.ui.wildreport.view.WildReportListRoute
import com.dalnovik.follow.ui.wildreport.view.WildReportRiskMapRoute
import com.dalnovik.follow.ui.wildreport.view.WildReportRuleRoute
import com.dalnovik.follow.ui.wildreport.view.WildReportSubmitRoute
import com.dalnovik.follow.ui.wildreport.view.WildReportSuccessRoute
import com.dalnovik.follow.ui.wildreport.view.WildReportSupplementRoute
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportHomeViewModel
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.wildReportGraph(
    navController: NavHostController,
) {
    composable("wild_report/home") {
        WildReportHomeRoute(onBack = { navController.popBackStack() })
    }

    composable("wild_report/submit") {
        WildReportSubmitRoute(onBack = { navController.popBackStack() })
    }

    composable("wild_report/list") {
        WildReportListRoute(onBack = { navController.popBackStack() })
    }

    composable("wild_report/detail/{id}") { backStackEntry ->
        val id = backStackEntry.arguments?.getString("id")?.toIntOrNull() ?: 0
        // The flag defaults to false and turns true only when true is written under this key into
        // this entry's saved state handle.
        val shouldRefreshFlow = backStackEntry.savedStateHandle.getStateFlow(
            "wild_report_refresh", false
        )
        val shouldRefresh by shouldRefreshFlow.collectAsState()
        WildReportDetailRoute(
            reportId = id,
            onBack = { navController.popBackStack() },
            shouldRefresh = shouldRefresh,
            onRefreshReset = { backStackEntry.savedStateHandle["wild_report_refresh"] = false }
        )
    }

    composable("wild_report/supplement/{id}") { backStackEntry ->
        val id = backStackEntry.arguments?.getString("id")?.toIntOrNull() ?: 0
        WildReportSupplementRoute(
            reportId = id,
            onBack = { navController.popBackStack() }
        )
    }

    composable("wild_report/risk_map") {
        WildReportRiskMapRoute(onBack = { navController.popBackStack() })
    }

    composable("wild_report/rules") {
        // Share the view model scoped to the home entry
        val homeEntry = remember(navController) {
            // getBackStackEntry throws if "wild_report/home" is not on the back stack, so this
            // route must be reached from home.
            navController.getBackStackEntry("wild_report/home")
        }
        val homeViewModel = koinViewModel<WildReportHomeViewModel>(viewModelStoreOwner = homeEntry)
        WildReportRuleRoute(
            viewModel = homeViewModel,
            onBack = { navController.popBackStack() }
        )
    }

    composable("wild_report/success/{payload}") { backStackEntry ->
        val payload = backStackEntry.arguments?.getString("payload").orEmpty()
        WildReportSuccessRoute(
            payload = payload,
            onBack = { navController.popBackStack() },
            onViewDetail = { reportId ->
                navController.navigate("wild_report/detail/$reportId")
            },
            onDone = {
                navController.popBackStack("wild_report/home", false)
            }
        )
    }
}
