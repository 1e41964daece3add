@file:JvmName("ScenicQueueSettingsScreenKt")

package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueueSettingsViewModel

@Composable
fun ScenicQueueSettingsRoute(viewModel: ScenicQueueSettingsViewModel) {
    // 进入页面时从本地存储重新加载预设语音
    LaunchedEffect(Unit) {
        viewModel.refreshPresetVoicesFromStore()
    }
}
