package com.dalnovik.follow.network.model.response

import com.dalnovik.follow.network.model.entity.AcquisitionOrderEntity

/** 获客订单：即 [AcquisitionOrderEntity] */
typealias SaleUserAcquisitionOrder = AcquisitionOrderEntity
