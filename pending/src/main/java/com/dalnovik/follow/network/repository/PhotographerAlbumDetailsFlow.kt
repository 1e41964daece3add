package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.FlowCollector

/**
 * Id is passed through unchecked; emits the raw details result once.
 */
suspend fun FlowCollector<Any?>.photographerAlbumDetailsFlow(
    repository: NetWorkRepository,
    id: Int,
) {
    emit(repository.networkApi.photographerAlbumDetails(id))
}
