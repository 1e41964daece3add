package com.dalnovik.follow.network.model.response

/** 订单类型：4=线下产品 */
const val STORE_ORDER_TYPE_OFFLINE_PRODUCT = 4

/** 订单类型：19=多景区旅拍 */
const val STORE_ORDER_TYPE_MULTI_TRAVEL_SHOOT = 19
