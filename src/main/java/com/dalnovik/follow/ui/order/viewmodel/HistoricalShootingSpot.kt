package com.dalnovik.follow.ui.order.viewmodel

/** 拍摄景点分组 */
data class HistoricalShootingSpot(
    val spotName: String,
    val photographer: String,
    val files: ArrayList<HistoricalShootingFile>
)
