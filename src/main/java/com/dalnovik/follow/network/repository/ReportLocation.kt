package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * All six arguments pass through unchanged; nothing runs until collected.
 */
fun NetWorkRepository.reportLocation(
    staffId: String,
    latitude: Double,
    longitude: Double,
    address: String,
    type: Int,
    scenicId: String
) = flow {
    emit(networkApi.reportLocation(staffId, latitude, longitude, address, type, scenicId))
}
