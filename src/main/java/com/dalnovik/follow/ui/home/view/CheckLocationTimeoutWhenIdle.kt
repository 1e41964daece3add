package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.State

import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel

import kotlinx.coroutines.delay

/**
 * Home Tab 就绪且没有其他弹窗显示时，延迟后检查定位超时。
 *
 * @param isPagerTabReady Pager 是否已经进入 Home Tab。
 * @param sharedViewModel Home 模块共享 ViewModel。
 * @param showPermissionRequiredDialog 是否正在显示权限缺失弹窗。
 * @param showScenicSelectionDialog 是否正在显示景区选择弹窗。
 * @param isCancelLocationTimeoutDialog 是否正在显示取消定位超时弹窗。
 */
internal suspend fun checkLocationTimeoutWhenIdle(
    isPagerTabReady: Boolean,
    sharedViewModel: HomeViewModel,
    showPermissionRequiredDialog: State<Boolean>,
    showScenicSelectionDialog: State<Boolean>,
    isCancelLocationTimeoutDialog: State<Boolean>,
) {
    // Dialog states are read once, before the delay, and are not checked again afterwards.
    if (isPagerTabReady &&
        !showPermissionRequiredDialog.value &&
        !showScenicSelectionDialog.value &&
        !isCancelLocationTimeoutDialog.value
    ) {
        // If the caller is cancelled during this wait, the timeout check is skipped.
        delay(500)
        sharedViewModel.checkLocationTimeout()
    }
}
