package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.Serializable

/**
 * 相册编号数据类。
 * @property id 相册编号ID。
 * @property name 相册名称。
 */
@Serializable
data class AlbumNumberEntity(
    var id: Int = 0,
    var name: String = ""
)
