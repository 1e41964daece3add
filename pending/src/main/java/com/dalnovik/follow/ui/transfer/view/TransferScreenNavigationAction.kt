package com.dalnovik.follow.ui.transfer.view

import androidx.navigation.NavHostController

import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.ui.album.navigation.AlbumDetailsRoutes
import com.dalnovik.follow.ui.material.navigation.MaterialDetailsRoutes
import com.dalnovik.follow.ui.task.navigation.TaskAddRoutes

/**
 * Navigates to the screen that owns the task, chosen by its module type.
 */
internal class TransferScreenNavigationAction(
    private val task: UploadTaskEntity,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        // Any other moduleType matches no branch and navigates nowhere. The order route takes no
        // folderId; the others append it as a path segment.
        when (task.moduleType) {
            "task" -> navController.navigate("$TaskAddRoutes/${task.folderId}")
            "order" -> navController.navigate("order/order_trailer")
            "album" -> navController.navigate("$AlbumDetailsRoutes/${task.folderId}")
            "material" -> navController.navigate("$MaterialDetailsRoutes/${task.folderId}")
        }
    }
}
