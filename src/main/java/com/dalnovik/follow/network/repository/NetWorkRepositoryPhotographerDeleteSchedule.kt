package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.ScheduleDeleteRequest
import kotlinx.coroutines.flow.flow

/**
 * Nothing is deleted until collected; each new collection repeats the delete call.
 */
fun NetWorkRepository.photographerDeleteSchedule(req: ScheduleDeleteRequest) = flow {
    emit(networkApi.photographerDeleteSchedule(req))
}
