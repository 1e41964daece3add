package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Page size is fixed at 10. An orderStatus or isRefined of 0 is sent as null.
 */
fun NetWorkRepository.scenicAdminOrderList(scenicId: String, page: Int,orderStatus: Int, startTime: String, endTime: String, userPhone: String, isRefined: Int) =
    flow { emit(networkApi.scenicAdminOrderList(scenicId, page.toString(), 10.toString(), if (orderStatus == 0) null else orderStatus.toString(), startTime, endTime, userPhone,if (isRefined == 0) null else isRefined)) }
