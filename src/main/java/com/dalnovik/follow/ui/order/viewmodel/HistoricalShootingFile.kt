package com.dalnovik.follow.ui.order.viewmodel

/** 单个文件 */
data class HistoricalShootingFile(
    val fileType: Int,
    val coverUrl: String,
    val fileUrl: String
)
