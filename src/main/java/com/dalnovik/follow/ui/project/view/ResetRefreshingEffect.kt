/*
 * Turns a refreshing flag back off once project detail is present and loading has finished.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.network.model.response.ProjectDetailResponse

/**
 * 重置刷新状态的 LaunchedEffect
 */
@Composable
internal fun ResetRefreshingEffect(
    isRefreshing: MutableState<Boolean>,
    projectDetail: State<ProjectDetailResponse?>,
    isLoading: State<Boolean>
) {
    // Keyed on the detail and loading values, so it re-checks each time either changes;
    // isRefreshing itself is not a key.
    LaunchedEffect(projectDetail.value, isLoading.value) {
        if (isRefreshing.value && projectDetail.value != null && !isLoading.value) {
            isRefreshing.value = false
        }
    }
}
