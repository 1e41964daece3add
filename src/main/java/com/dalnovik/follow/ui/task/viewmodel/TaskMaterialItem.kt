package com.dalnovik.follow.ui.task.viewmodel

/**
 * 任务素材项，包含封面图和素材文件地址
 */
data class TaskMaterialItem(
    val coverUrl: String,
    val fileUrl: String,
    val isVideo: Boolean
)
