package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.EditMaterialRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * edit material
 *
 * @param req edit request
 */
internal suspend fun FlowCollector<Any?>.editMaterial(
    repository: NetWorkRepository,
    req: EditMaterialRequest
){
    // Collectors receive Any?, so they must cast the response to its real type.
    repository.networkApi.editMaterial(
        req
    ).also {
        emit(it)
    }
}
