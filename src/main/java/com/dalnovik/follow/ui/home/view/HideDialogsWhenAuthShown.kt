package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.MutableState

import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel

/**
 * 当认证提示需要展示时收起业务弹窗。
 *
 * @param sharedViewModel Home 模块共享 ViewModel。
 * @param isShowAuthDialog 是否正在显示认证弹窗，为 true 时收起业务弹窗。
 */
internal suspend fun hideDialogsWhenAuthShown(
    sharedViewModel: HomeViewModel,
    isShowAuthDialog: MutableState<Boolean>,
) {
    // Only hides dialogs. When false, nothing is restored.
    if (isShowAuthDialog.value) {
        sharedViewModel.hidePermissionRequiredDialog()
        sharedViewModel.hideScenicSelectionDialog()
    }
}
