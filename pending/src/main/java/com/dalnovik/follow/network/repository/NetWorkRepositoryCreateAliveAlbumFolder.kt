package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.AliveAlbumFolderCreateRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * 创建相册文件夹
 * @param scenicId 所属景区id
 * @param name 相册/文件夹名称
 * @param list 文件夹内容列表
 */
internal suspend fun FlowCollector<Any?>.createAliveAlbumFolder(
    repository: NetWorkRepository,
    scenicId: String,
    name: String,
    list: List<Long>
){
    // Arguments are positional, and scenicId and name are both Strings, so swapping them still
    // compiles but sends the wrong fields.
    repository.networkApi.createAliveAlbumFolder(
        AliveAlbumFolderCreateRequest(
            scenicId,
            name,
            list
        )
    ) .also {
        emit(it)
    }
}
