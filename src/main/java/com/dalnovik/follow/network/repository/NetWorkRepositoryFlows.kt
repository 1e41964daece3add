package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Each flow here is cold: the request runs only when the flow is collected, runs again for every
 * new collector, and emits one value. If the call throws, the collector gets the exception and
 * nothing is emitted.
 */
fun NetWorkRepository.getAvailableOrderList(scenicid: String) =
 flow {
            emit(networkApi.getAvailableOrderList(scenicid))
        }

fun NetWorkRepository.getInviteUserList(page: Int, pageSize: Int) =
 flow {
            emit(networkApi.getInviteUserList(page, pageSize))
        }

fun NetWorkRepository.getLocationReportList(staffId: String, page: Int, pageSize: Int, type: Int, startDate: String, endDate: String) =
 flow {
            emit(networkApi.getLocationReportList(staffId, page, pageSize, type, startDate, endDate))
        }

// Always requests pages of 10 entries.
fun NetWorkRepository.getMaterialList(status: Int?, keyword: String, type: Int, page: Int) =
 flow {
            emit(networkApi.getMaterialList(status, keyword, type, page, 10))
        }

fun NetWorkRepository.getMaterialDetail(id: Int) =
 flow {
            emit(networkApi.getMaterialDetail(id, 1))
        }

fun NetWorkRepository.getMessages(last_id: Int, limit: Int) =
 flow {
            emit(networkApi.getMessages(last_id, limit))
        }

fun NetWorkRepository.getMessageUnreadCount() =
 flow {
            emit(networkApi.getMessageUnreadCount())
        }

fun NetWorkRepository.getInviteInfo() =
 flow {
            emit(networkApi.getInviteInfo())
        }

fun NetWorkRepository.getLocationDetail(staffId: String) =
 flow {
            emit(networkApi.getLocationDetail(staffId))
        }
