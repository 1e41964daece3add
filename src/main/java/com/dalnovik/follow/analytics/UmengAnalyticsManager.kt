package com.dalnovik.follow.analytics

import com.dalnovik.follow.utils.LogUtils

/**
 * 统计：登录用户与页面路由。No analytics SDK is in the build, so events go to the log.
 */
object UmengAnalyticsManager {
    @Volatile
    var userId: String? = null
        private set

    fun onLogin(userId: String) {
        this.userId = userId.ifBlank { null }
        LogUtils.d("Analytics", "login ${this.userId}")
    }

    fun onLogout() {
        userId = null
        LogUtils.d("Analytics", "logout")
    }

    fun onDestinationChanged(route: String?) {
        LogUtils.d("Analytics", "page $route")
    }
}
