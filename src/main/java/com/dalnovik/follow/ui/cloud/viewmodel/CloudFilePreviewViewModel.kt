package com.dalnovik.follow.ui.cloud.viewmodel

import androidx.lifecycle.SavedStateHandle

import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator

/**
 * 云盘文件预览：文件列表点开的视频（type 1）或图片（type 2），地址由路由参数带入。
 */
class CloudFilePreviewViewModel(
    appNavigator: AppNavigator,
    appState: AppState,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(appNavigator, appState) {
    val fileCoverUrl: String = savedStateHandle["fileCoverUrl"] ?: ""
    val fileUrl: String = savedStateHandle["fileUrl"] ?: ""
    /** Arrives as a string or an int depending on the route's argument type; missing reads as 2 (picture). */
    val fileType: Int = savedStateHandle.get<Any>("fileType")?.toString()?.toIntOrNull() ?: 2
}
