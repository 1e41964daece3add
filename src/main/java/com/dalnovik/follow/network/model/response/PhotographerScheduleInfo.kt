package com.dalnovik.follow.network.model.response

import com.dalnovik.follow.network.model.entity.ScheduleEntity

/** 某日的日程条目：即 [ScheduleEntity] */
typealias PhotographerScheduleInfo = ScheduleEntity
