package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Emits exactly one response per collection, then completes.
 */
fun NetWorkRepository.scenicAdminBusinessArea(scenicId: Int) = flow { emit(networkApi.scenicAdminBusinessArea(scenicId)) }
