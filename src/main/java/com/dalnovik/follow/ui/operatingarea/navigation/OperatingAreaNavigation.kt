/*
 * Adds the operating area picker to the navigation graph. It declares mode, store_id and scenic_id
 * as string query arguments, and shows OperatingAreaRoute with a back action that pops the stack.
 */
package com.dalnovik.follow.ui.operatingarea.navigation

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dalnovik.follow.ui.operatingarea.view.OperatingAreaRoute

/**
 * 运营区域选择页注册.
 *
 * 导航参数: mode, store_id, scenic_id
 */
fun NavGraphBuilder.operatingAreaScreen(
    navController: NavHostController
) {
    // The route's query names must match the three navArgument names exactly, or the values will
    // not bind.
    composable(
        route = "location/operating_area?mode={mode}&store_id={store_id}&scenic_id={scenic_id}",
        arguments = listOf(
            navArgument("mode") { type = NavType.StringType },
            navArgument("store_id") { type = NavType.StringType },
            navArgument("scenic_id") { type = NavType.StringType }
        )
    ) {
        // remember keyed on navController keeps one onBack lambda across recompositions.
        OperatingAreaRoute(
            onBack = remember(navController) { { navController.popBackStack() } }
        )
    }
}
