/*
 * Reads the preview arguments id, fileType and fileUrl from SavedStateHandle once, when the view
 * model is built. It converts id and fileType from strings to Int, with fallbacks, and exposes the
 * type and URL as StateFlows seeded from those values. onSettingCover passes the file id to
 * navigateBack under KEY_OUT_SETTING_COVER_FILE_ID.
 */
package com.dalnovik.follow.ui.material.viewmodel

import androidx.lifecycle.SavedStateHandle

import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MaterialPreviewViewModel(
    navigator: AppNavigator,
    appState: AppState,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(navigator, appState) {

    /**
     * A missing or non-numeric id, such as "abc", falls back to 0.
     */
    val fileId: Int = savedStateHandle.get<String>("id")?.toIntOrNull() ?: 0
    // 获取初始传入的 fileType，如果没有默认为 2
    val fileType: Int = savedStateHandle.get<String>("fileType")?.toIntOrNull() ?: 2
    // 获取初始传入的 fileUrl
    val fileUrl: String = savedStateHandle["fileUrl"] ?: ""

    // 动态的文件类型状态流
    private val _materialFileType = MutableStateFlow(fileType)
    val materialFileType: StateFlow<Int> = _materialFileType

    private val _materialFileUrl = MutableStateFlow(fileUrl)
    val materialFileUrl: StateFlow<String> = _materialFileUrl

    /**
     * Sends a one-entry map back through navigateBack, with fileId under
     * KEY_OUT_SETTING_COVER_FILE_ID.
     */
    fun onSettingCover() {
        val result = mapOf(KEY_OUT_SETTING_COVER_FILE_ID to fileId)
        navigateBack(result)
    }

    companion object {
        const val KEY_OUT_SETTING_COVER_FILE_ID = "KEY_OUT_SETTING_COVER_FILE_ID"
    }
}
