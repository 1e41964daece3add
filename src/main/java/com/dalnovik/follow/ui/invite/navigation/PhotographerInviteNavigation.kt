/*
 * Registers the photographer invite destination under "photographer_invite", whose record callback
 * opens the "invite_record" screen that inviteRecordScreen adds, so both builders must add to the
 * same navigation graph.
 */
package com.dalnovik.follow.ui.invite.navigation

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.dalnovik.follow.ui.invite.view.PhotographerInviteRoute

/**
 * 添加摄影师邀请码页面到导航图
 */
fun NavGraphBuilder.photographerInviteScreen(navController: NavHostController) {
    composable(route = "photographer_invite") {
        // Back pops the stack rather than navigating to a fixed route, so it returns to whichever
        // screen opened this one.
        PhotographerInviteRoute(
            onNavigateBack = remember(navController) { { navController.popBackStack() } },
            onNavigateToRecord = remember(navController) { { navController.navigate("invite_record") } }
        )
    }
}
