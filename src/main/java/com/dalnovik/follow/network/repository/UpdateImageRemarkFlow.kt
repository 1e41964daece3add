package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

fun NetWorkRepository.updateImageRemark(
    id: Int,
    remark: String,
) = flow {
    // Each collection repeats the update call; the flow emits exactly one value.
    emit(networkApi.updateImageRemark(id, remark))
}
