package com.dalnovik.follow.ui.home.viewmodel

/**
 * 提醒事件类型枚举
 */
enum class ReminderEventType {
    NEAR_EXPIRY,  // 临期提醒
    EXPIRED  // 过期提醒
}
