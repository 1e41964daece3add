package com.dalnovik.follow.ui.dronedock.data

// 当前页面上下文：景区和用户。
data class DroneDockContext(
    val scenicId: String = "demo-songshan",
    val scenicName: String = "嵩山少林景区",
    val userId: String = "demo-photographer",
    val photographerName: String = "陈立新",
)
