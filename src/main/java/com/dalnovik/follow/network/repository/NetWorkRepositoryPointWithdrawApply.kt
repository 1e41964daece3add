package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.PointWithdrawApplyRequest
import kotlinx.coroutines.flow.flow

/**
 * Collecting this flow twice sends the withdraw application twice.
 */
fun NetWorkRepository.pointWithdrawApply(request: PointWithdrawApplyRequest) = flow { emit(networkApi.pointWithdrawApply(request)) }
