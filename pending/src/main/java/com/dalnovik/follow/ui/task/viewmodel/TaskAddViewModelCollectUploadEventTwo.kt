/*
 * Collects upload-completed events through the collector in event mode, classId 0.
 */
package com.dalnovik.follow.ui.task.viewmodel

/**
 * TaskAddViewModel文件
 * 检测上传文件状态
 */
internal suspend inline fun TaskAddViewModel.collectUploadCompletedEventTwo() {
    transferRepository.uploadCompletedEventTwo.collect(
        TaskAddViewModelCollector(this, 0)
    )
}
