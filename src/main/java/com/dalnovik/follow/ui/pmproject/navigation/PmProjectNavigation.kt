package com.dalnovik.follow.ui.pmproject.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dalnovik.follow.ui.pmproject.view.PmManagerRoute
import com.dalnovik.follow.ui.pmproject.view.PmProjectAddRoute
import com.dalnovik.follow.ui.pmproject.view.PmProjectDetailRoute
import com.dalnovik.follow.ui.pmproject.view.PmProjectEditRoute

/** 项目管理 (Home "pm_manager"): the manager's project list, a project's detail, and the project editor. */
fun NavGraphBuilder.pmprojectScreen(navController: NavHostController) {
    composable("project/project_manager_list") { PmManagerRoute(navController) }
    composable("project/pm_project_add") { PmProjectAddRoute(onBack = { navController.popBackStack() }) }
    composable(
        "project/pm_project_detail?projectId={projectId}",
        arguments = listOf(navArgument("projectId") { type = NavType.StringType; defaultValue = "" }),
    ) { PmProjectDetailRoute(navController) }
    composable(
        "project/pm_project_edit?projectId={projectId}",
        arguments = listOf(navArgument("projectId") { type = NavType.StringType; defaultValue = "" }),
    ) { PmProjectEditRoute(onBack = { navController.popBackStack() }) }
}
