package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.WildReportSubmitRequest
import kotlinx.coroutines.flow.flow

/**
 * The report is submitted only when collected, and once for every collection.
 */
internal fun NetWorkRepository.submitWildReport(req: WildReportSubmitRequest) = flow {
    emit(networkApi.submitWildReport(req))
}
