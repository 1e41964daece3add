package com.dalnovik.follow.ui.punchpoint.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.dalnovik.follow.ui.punchpoint.view.EditPunchPointRoute

/** 编辑打卡点：the detail page hands its data over through this entry's saved state. */
@Suppress("UNUSED_PARAMETER")
fun NavGraphBuilder.editPunchPointScreen(navController: NavHostController) {
    composable("punch_point/edit_punch_point") { backStackEntry ->
        EditPunchPointRoute(backStackEntry = backStackEntry)
    }
}
