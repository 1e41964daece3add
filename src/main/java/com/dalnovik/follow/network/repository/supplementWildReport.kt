package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.WildReportSupplementRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** 提交补充内容 */
fun NetWorkRepository.supplementWildReport(
    req: WildReportSupplementRequest,
): Flow<Any?> = flow {
    // Runs only when collected; each new collector submits the request again.
    emit(networkApi.supplementWildReport(req))
}
