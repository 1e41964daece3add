package com.dalnovik.follow.ui.home.view

import androidx.navigation.NavBackStackEntry

import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel

import kotlinx.coroutines.delay

/**
 * Home Tab 就绪后刷新景区数据，并根据是否已选择景区决定是否显示景区选择对话框。
 *
 * @param isPagerTabReady Pager 是否已经进入 Home Tab。
 * @param backStackEntry Home Tab 的导航回退栈条目，为空时不做处理。
 * @param sharedViewModel Home 模块共享 ViewModel。
 */
internal suspend fun refreshScenicWhenPagerReady(
    isPagerTabReady: Boolean,
    backStackEntry: NavBackStackEntry?,
    sharedViewModel: HomeViewModel,
) {
    // Does nothing until both hold. The dialog check below runs only after this refresh call.
    if (isPagerTabReady && backStackEntry != null) {
        sharedViewModel.refrsshScenic(backStackEntry)
        sharedViewModel.refrsshScenic(backStackEntry, HomeViewModel.KEY_OUT_PERMISSION_APPLY_RETURN)

        // 延迟一小段时间
        delay(300)

        // 未选择景区时显示景区选择对话框
        sharedViewModel.setShowScenicSelectionDialog(!sharedViewModel.hasSelectedScenic())
    }
}
