/*
 * Runs loadInitialData once, then sets the flag so later calls skip it.
 */
package com.dalnovik.follow.ui.task.viewmodel

/**
 * TaskAddViewModel
 * 检查数据是否需要初始化
 */
internal suspend inline fun TaskAddViewModel.loadInitialDataIfNeeded() {
    if (!_isInitialized.value) {
        loadInitialData()
        _isInitialized.value = true
    }
}
