/*
 * Registers the invite record destination under the route "invite_record", whose back callback
 * pops the back stack and whose wallet callback navigates to the "wallet" route.
 */
package com.dalnovik.follow.ui.invite.navigation

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.dalnovik.follow.ui.invite.view.InviteRecordRoute

/**
 * 添加邀请记录页面到导航图
 */
fun NavGraphBuilder.inviteRecordScreen(navController: NavHostController) {
    composable(route = "invite_record") {
        // Each callback is remembered with navController as its key, so the same lambda instance
        // survives recomposition and is rebuilt only if the controller changes.
        InviteRecordRoute(
            onBack = remember(navController) { { navController.popBackStack() } },
            onGoToWallet = remember(navController) { { navController.navigate("wallet") } }
        )
    }
}
