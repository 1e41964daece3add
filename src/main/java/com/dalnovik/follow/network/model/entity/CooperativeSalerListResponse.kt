package com.dalnovik.follow.network.model.entity

import com.dalnovik.follow.network.model.response.ListResponse

/** 合作获客员分页 */
typealias CooperativeSalerListResponse = ListResponse<CooperativeSalerEntity>
