package com.dalnovik.follow.ui.punchpoint.viewmodel

/** 打卡点列表的审核状态筛选；[status] 是 scenicSpotList 的 status 参数，0 表示不筛选。 */
enum class PunchPointFilterType(val displayName: String, val status: Int) {
    ALL("全部", 0),
    PENDING("待审核", 3),
    APPROVED("已通过", 1),
    REJECTED("已驳回", 4)
}
