package com.dalnovik.follow.utils

import com.google.gson.reflect.TypeToken
import com.dalnovik.follow.network.model.entity.ScheduleEntity

/**
 * 排程列表 `List<ScheduleEntity>` 的 Gson 类型令牌。
 */
class ScheduleListTypeToken : TypeToken<List<ScheduleEntity>>()
