package com.dalnovik.follow.network.model.entity

import com.dalnovik.follow.network.model.response.ListResponse

/** 佣金比例变更记录分页 */
typealias CommissionRateLogListResponse = ListResponse<CommissionRateLogEntity>
