package com.dalnovik.follow.ui.pmproject.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dalnovik.follow.ui.pmproject.view.PmManagerRoute
import com.dalnovik.follow.ui.pmproject.view.PmProjectEditRoute

/** 项目管理 (Home "pm_manager"): the manager's project list and the project editor. */
fun NavGraphBuilder.pmprojectScreen(navController: NavHostController) {
    composable("project/project_manager_list") { PmManagerRoute(navController) }
    composable(
        "project/pm_project_edit?projectId={projectId}",
        arguments = listOf(navArgument("projectId") { type = NavType.StringType; defaultValue = "" }),
    ) { PmProjectEditRoute(onBack = { navController.popBackStack() }) }
}
