package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.PromoPageDeleteMaterialRequest
import kotlinx.coroutines.flow.flow

/**
 * Each collection sends the delete request again.
 */
fun NetWorkRepository.promoPageDeleteMaterial(request: PromoPageDeleteMaterialRequest) = flow { emit(networkApi.promoPageDeleteMaterial(request)) }
