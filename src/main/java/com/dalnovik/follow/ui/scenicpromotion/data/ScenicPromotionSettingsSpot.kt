package com.dalnovik.follow.ui.scenicpromotion.data

/**
 * 推广页设置：可管理的景点条目。
 */
data class ScenicPromotionSettingsSpot(
    val id: Long,
    val name: String,
    val promoPageId: Long,
    /** 是否为推广页中的有效推广点（开关状态） */
    val isEnabled: Boolean,
    /** 排序值；null 表示未设置 */
    val sortOrder: Int?,
    val imageCount: Int,
    val videoCount: Int,
    val previewList: List<ScenicPromotionPreview>,
)
