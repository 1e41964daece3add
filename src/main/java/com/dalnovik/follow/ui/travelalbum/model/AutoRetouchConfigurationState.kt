package com.dalnovik.follow.ui.travelalbum.model

import com.dalnovik.follow.network.model.entity.TravelAlbumAutoRetouchConfiguration

/**
 * 自动修图配置相关 UI 状态。
 */
data class AutoRetouchConfigurationState(
    val configuration: TravelAlbumAutoRetouchConfiguration? = null,
    val loading: Boolean = false,
    val message: String? = null,
)
