package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.PromoPageEditMaterialRequest
import kotlinx.coroutines.flow.flow

/**
 * The call runs on collection, and failures surface at the collector.
 */
fun NetWorkRepository.promoPageEditMaterial(request: PromoPageEditMaterialRequest) = flow { emit(networkApi.promoPageEditMaterial(request)) }
