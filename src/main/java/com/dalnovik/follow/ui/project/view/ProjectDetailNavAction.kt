/*
 * Handles navigation for the detail screens. Ids 0 and 1 serialize the current project detail to
 * JSON, store it under "updatedProjectDetailJson" in the saved state of a list screen's back stack
 * entry, then pop back. Any other id gathers the ids of cloud-sourced task files, stores them on
 * the current entry and opens the cloud storage route. The State is read when invoke runs, so the
 * value used is the latest one, not the one from construction.
 */
package com.dalnovik.follow.ui.project.view

import android.util.Log
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.dalnovik.follow.network.model.response.ProjectDetailResponse
import com.dalnovik.follow.ui.task.viewmodel.TaskFileItem

/**
 * state must hold a ProjectDetailResponse or null for ids 0 and 1, and a List of TaskFileItem for
 * other ids. A different type makes the casts below throw ClassCastException.
 */
class ProjectDetailNavAction(
    @JvmField val navController: NavHostController,
    @JvmField val state: State<*>,
    @JvmField val classId: Int
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> {
                val detail = state.value as ProjectDetailResponse?
                if (detail != null) {
                    // The detail is stored as a JSON string rather than as the object itself.
                    val json = Gson().toJson(detail)
                    try {
                        // getBackStackEntry throws IllegalArgumentException when the route is not
                        // on the back stack, which sends control to the catch block.
                        navController.getBackStackEntry("project/project_list").savedStateHandle
                            .set("updatedProjectDetailJson", json)
                        Log.d(
                            "ProjectDetail",
                            "\u5df2\u8bbe\u7f6e updatedProjectDetailJson \u5230\u5217\u8868\u9875: " +
                                detail.id + ", name: " + detail.name
                        )
                    } catch (e: Exception) {
                        // Fall back to the previous entry when the list route is not on the back stack
                        navController.previousBackStackEntry?.savedStateHandle?.set("updatedProjectDetailJson", json)
                        Log.d(
                            "ProjectDetail",
                            "\u4f7f\u7528 previousBackStackEntry \u8bbe\u7f6e updatedProjectDetailJson: " + detail.id
                        )
                    }
                }
                // The pop runs even when detail is null, so the user still leaves the screen but
                // no update is handed to the list.
                navController.popBackStack()
            }
            1 -> {
                val detail = state.value as ProjectDetailResponse?
                if (detail != null) {
                    val json = Gson().toJson(detail)
                    try {
                        // Same steps as id 0, but the target is the manager list route. The
                        // fallback below logs nothing.
                        navController.getBackStackEntry("project/project_manager_list").savedStateHandle
                            .set("updatedProjectDetailJson", json)
                        Log.d(
                            "PmProjectDetail",
                            "\u5df2\u8bbe\u7f6e updatedProjectDetailJson \u5230\u7ba1\u7406\u5458\u5217\u8868\u9875: " +
                                detail.id + ", name: " + detail.name
                        )
                    } catch (e: Exception) {
                        // With no previous entry, the null checks turn this into a no-op and the
                        // JSON is dropped before popping.
                        navController.previousBackStackEntry?.savedStateHandle?.set("updatedProjectDetailJson", json)
                    }
                }
                navController.popBackStack()
            }
            else -> {
                // An item is kept only if its sourceType is exactly "cloud" and it has a
                // cloudFile. For example, items of type cloud with file id 5, local, and cloud
                // with no file give the list [5].
                val importedFileIds = (state.value as List<*>)
                    .filter { (it as TaskFileItem).sourceType == "cloud" }
                    .mapNotNull { (it as TaskFileItem).cloudFile?.id }
                // The ids are put on the current entry before navigating, so they sit on the entry
                // that becomes the previous one once the cloud storage route is pushed.
                navController.currentBackStackEntry?.savedStateHandle?.set("importedFileIds", importedFileIds)
                navController.navigate("cloud_storage/cloud_storage_list_for_task")
            }
        }
    }
}
