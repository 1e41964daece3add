package com.dalnovik.follow.network.model.response

import com.dalnovik.follow.network.model.entity.AliveAlbumFolderEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

//直播专辑列表
@Serializable
data class AliveAlbumFolderListResponse(
    val items: List<AliveAlbumFolderEntity> = listOf(),
    var page: Int = 1,//当前第几页
    @SerialName("page_size") val pageSize: Int = 10,
    val total: Int = 10,//总条数
    @SerialName("total_pages") val totalPages: Int = 10,//总页数
)
