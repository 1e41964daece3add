package com.dalnovik.follow.ui.project.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.dalnovik.follow.ui.project.view.ProjectAddRoute
import com.dalnovik.follow.ui.project.view.ProjectDetailRoute
import com.dalnovik.follow.ui.project.view.ProjectEditRoute
import com.dalnovik.follow.ui.project.view.ProjectListRoute

fun NavGraphBuilder.projectListScreen(navController: NavHostController){
    // Navigation calls must use these route strings exactly as written, because matching is by
    // string.
    composable("project/project_list") {
        ProjectListRoute(
            navController = navController
        )
    }
    // 定义导航目标
    composable("project/project_detail?projectId={projectId}",
        arguments = listOf(
            navArgument("projectId") {
                // projectId is an optional query argument, a String as the view model reads it.
                // Leaving it out yields "0".
                type = NavType.StringType
                defaultValue = "0"
            }
        )
    ) {
        ProjectDetailRoute(
            onBack = {
                // 返回上一页
                navController.popBackStack()
            },
            navController = navController
        )
    }
    composable("project/project_add") {
        ProjectAddRoute(
            onBack = {
                // 返回上一页
                navController.popBackStack()
            }
        )
    }
    composable("project/project_edit?projectId={projectId}",
        arguments = listOf(
            navArgument("projectId") {
                // This uses the same optional String argument as the detail route, so opening edit
                // without projectId gives "0".
                type = NavType.StringType
                defaultValue = "0"
            }
        )
    ) {
        // popBackStack returns false when nothing is popped, and that result is ignored here.
        ProjectEditRoute(
            onBack = {
                // 返回上一页
                navController.popBackStack()
            }
        )
    }
}
