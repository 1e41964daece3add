package com.dalnovik.follow.ui.scenicselection.scenicsettlement.data

/**
 * 下拉列表选项
 */
data class SettlementOption(
    val id: String,         // 唯一ID
    val name: String,       // 显示名称（景区名称）
    val location: String,   // 地址
    val isSelected: Boolean = false // 是否已选中
)
