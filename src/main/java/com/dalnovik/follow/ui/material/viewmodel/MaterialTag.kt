package com.dalnovik.follow.ui.material.viewmodel

/**
 * 标签数据模型
 */
data class MaterialTag(
    val id: Int,
    val name: String
)
