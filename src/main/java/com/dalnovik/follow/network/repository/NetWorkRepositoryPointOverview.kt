package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Emits one value. Any exception from the call reaches the collector.
 */
fun NetWorkRepository.pointOverview(staffId: Int) = flow { emit(networkApi.pointOverview(staffId)) }
