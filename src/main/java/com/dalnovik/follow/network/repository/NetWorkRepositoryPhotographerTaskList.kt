package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

fun NetWorkRepository.photographerTaskList(
    scenicId: String,
    page: Int,
    taskStatus: Int,
    startTime: String,
    endTime: String,
    taskName: String,
) = flow {
    // Page size is fixed at 10. Unlike the order list, a zero taskStatus is still sent.
    emit(networkApi.photographerTaskList(page, 10, taskStatus, scenicId, startTime, endTime, taskName))
}
