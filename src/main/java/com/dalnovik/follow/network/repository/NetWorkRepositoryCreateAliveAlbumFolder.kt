/*
 * Builds a folder-creation request from plain arguments, sends it through the network API and
 * emits the single reply into the caller's flow.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.entity.AliveAlbumFileEntity
import com.dalnovik.follow.network.model.request.AliveAlbumFolderCreateRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * 创建相册文件夹
 * @param scenicId 所属景区id
 * @param name 相册/文件夹名称
 * @param list 文件夹内容列表
 */
internal suspend fun FlowCollector<NetworkResponse<JsonElement>>.createAliveAlbumFolder(
    repository: NetWorkRepository,
    scenicId: String,
    name: String,
    list: List<AliveAlbumFileEntity>
){
    // Arguments go in positionally, so their order must match the request constructor.
    repository.networkApi.createAliveAlbumFolder(
        AliveAlbumFolderCreateRequest(
            scenicId,
            name,
            list
        )
    ) .also {
        // Skipped if the call throws.
        emit(it)
    }
}
