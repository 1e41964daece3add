/*
 * Collects the view model's AI job submissions and copies each one's preview material id into the
 * given state, so a later submission overwrites an earlier one.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumDetailViewModel

/**
 * 监听 AI 任务提交
 */
suspend fun observeAiJobSubmitted(viewModel: TravelAlbumDetailViewModel, previewMaterialId: MutableState<Int?>) {
    viewModel.aiJobSubmitted.collect { submission ->
        previewMaterialId.value = submission.previewMaterialId
    }
}
