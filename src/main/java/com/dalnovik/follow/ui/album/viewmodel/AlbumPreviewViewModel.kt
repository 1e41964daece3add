/*
 * Backs the album file preview screen. It reads the file id, type and URL from the navigation
 * arguments held in SavedStateHandle and exposes the type and URL as StateFlows. On the set-cover
 * action, it returns the file id to the previous screen.
 */
package com.dalnovik.follow.ui.album.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 相册预览页面的ViewModel，负责管理预览图片的页面事件和数据。
 *
 * @param navigator 应用导航器
 * @param appState 应用状态
 * @param savedStateHandle 用于在配置更改（如屏幕旋转）后恢复和保存状态的句柄。
 */
class AlbumPreviewViewModel(
    navigator: AppNavigator,
    appState: AppState,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(navigator, appState) {

    /**
     * A missing or non-numeric id becomes 0, a missing or non-numeric type falls back to 2, and a
     * missing URL becomes an empty string.
     */
    val fileId = savedStateHandle.get<String>("id")?.toIntOrNull() ?: 0
    val fileType = savedStateHandle.get<String>("fileType")?.toIntOrNull() ?: 2
    val fileUrl = savedStateHandle.get<String>("fileUrl") ?: ""

    private val _albumFileType = MutableStateFlow(fileType)
    val albumFileType: StateFlow<Int> = _albumFileType
    private val _albumFileUrl = MutableStateFlow<String>(fileUrl)
    val albumFileUrl: StateFlow<String> = _albumFileUrl

    companion object {
        /**
         * Result key under which the chosen file id is handed back to the screen that opened the
         * preview.
         */
        const val KEY_OUT_SETTING_COVER_FILE_ID = "KEY_OUT_SETTING_COVER_FILE_ID"
    }

    /**
     * 用户点击了设置封面按钮。
     */
    fun onSettingCover() {
        // Goes back with the file id as the result; with no id argument, the value sent is 0.
        navigateBack(mapOf(KEY_OUT_SETTING_COVER_FILE_ID to fileId))
    }
}
