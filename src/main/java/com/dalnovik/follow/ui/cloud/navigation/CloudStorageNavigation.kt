/*
 * Registers the cloud drive's four routes on the navigation graph. Only the picker that task pages
 * open receives the nav controller.
 */
package com.dalnovik.follow.ui.cloud.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.dalnovik.follow.ui.cloud.view.CloudFilePreviewRoute
import com.dalnovik.follow.ui.cloud.view.CloudStorageListRoute
import com.dalnovik.follow.ui.cloud.view.CloudStorageTransitRoot
import com.dalnovik.follow.ui.task.view.CloudStorageListForTaskRoute

/** 云盘: list, transfer list, file preview, and the picker the task pages open. */
fun NavGraphBuilder.cloudStorageGraph(navController: NavHostController) {
    composable("cloud_storage/cloud_storage_list") { CloudStorageListRoute() }
    composable("cloud_storage/cloud_storage_transit") { CloudStorageTransitRoot() }
    // All three preview arguments are optional strings that default to empty. An omitted fileType
    // arrives as "", which the preview view model cannot parse, so it falls back to 2, a picture.
    composable(
        "cloud_storage/cloud_file_preview?fileCoverUrl={fileCoverUrl}&fileUrl={fileUrl}&fileType={fileType}",
        arguments = listOf("fileCoverUrl", "fileUrl", "fileType").map { name ->
            navArgument(name) { type = NavType.StringType; defaultValue = "" }
        },
    ) { CloudFilePreviewRoute() }
    composable("cloud_storage/cloud_storage_list_for_task") {
        CloudStorageListForTaskRoute(controller = navController)
    }
}
