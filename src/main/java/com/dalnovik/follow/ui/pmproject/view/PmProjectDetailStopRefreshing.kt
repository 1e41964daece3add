/*
 * Ends the refresh indicator only once the project detail is non-null and loading has finished;
 * otherwise the flag is left as it is.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.dalnovik.follow.network.model.response.ProjectDetailResponse

/**
 * 详情已加载且不在加载中时结束刷新态。
 */
internal fun pmProjectDetailStopRefreshing(
    isRefreshing: MutableState<Boolean>,
    projectDetail: State<ProjectDetailResponse?>,
    isLoading: State<Boolean>
) {
    if (isRefreshing.value && projectDetail.value != null && !isLoading.value) {
        isRefreshing.value = false
    }
}
