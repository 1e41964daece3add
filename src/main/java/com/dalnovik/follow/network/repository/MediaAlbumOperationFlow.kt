package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.MediaAlbumOperationRequest
import kotlinx.coroutines.flow.flow

fun NetWorkRepository.mediaAlbumOperation(req: MediaAlbumOperationRequest) =
    flow {
        // Sends the three request fields as separate arguments rather than the whole request.
        emit(networkApi.mediaAlbumOperation(req.id, req.listingStatus, req.type))
    }
