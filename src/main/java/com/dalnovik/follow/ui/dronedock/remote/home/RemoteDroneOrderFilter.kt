package com.dalnovik.follow.ui.dronedock.remote.home

/** Order list tabs of the remote workbench; [apiValue] is the orders endpoint's `status`. */
enum class RemoteDroneOrderFilter(val apiValue: String, val title: String) {
    ALL("all", "全部"),
    PENDING("pending", "待拍摄"),
    SHOOTING("shooting", "拍摄中"),
    COMPLETED("completed", "已完成"),
}
