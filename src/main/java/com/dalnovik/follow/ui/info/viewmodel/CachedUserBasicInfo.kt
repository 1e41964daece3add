package com.dalnovik.follow.ui.info.viewmodel

/**
 * 缓存的用户基本信息
 */
data class CachedUserBasicInfo(
    val nickname: String,
    val realName: String,
    val phone: String,
    val avatar: String,
    val uid: String,
)
