package com.dalnovik.follow.ui.transfer.view

import androidx.navigation.NavHostController

import com.dalnovik.follow.network.model.entity.UploadTaskEntity

/**
 * Navigates to the screen that owns the task, chosen by its module type.
 */
internal class TransferScreenNavigationAction(
    private val task: UploadTaskEntity,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        // Any other moduleType matches no branch and navigates nowhere. The task and order routes
        // take no folderId (the task page's only argument is an order number); album and material
        // pass it as their id.
        when (task.moduleType) {
            "task" -> navController.navigate("task/task_add")
            "order" -> navController.navigate("order/order_trailer")
            "album" -> navController.navigate("album/album_details?album_id=${task.folderId}")
            "material" -> navController.navigate("material/material_details?material_id=${task.folderId}")
        }
    }
}
