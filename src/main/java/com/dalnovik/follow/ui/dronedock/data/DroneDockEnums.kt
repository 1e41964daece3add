package com.dalnovik.follow.ui.dronedock.data

/** Pages of the demo drone dock workbench. */
enum class DroneDockPage { WORKBENCH, ORDERS, PREPARATION, TASK, MATERIALS, DELIVERY }

/** Order list tabs of the demo workbench. */
enum class DroneOrderFilter(val title: String) {
    ALL("全部"), PENDING("待拍摄"), IN_PROGRESS("拍摄中"), COMPLETED("已完成")
}

/** Commands the demo task page sends to the drone. */
enum class DroneCommand(val title: String) { START("开始拍摄处理中"), PAUSE("暂停处理中"), RESUME("继续处理中"), RETURN("返航处理中") }

/** Link state between the app and the dock. */
enum class DroneConnection { CONNECTED, RECONNECTING, SYNCHRONIZING, DISCONNECTED }

/** Outcome of one shooting run. */
enum class DroneShootingResult { NOT_STARTED, IN_PROGRESS, SUCCEEDED, FAILED, UNKNOWN }

/** Flight phases of a demo task. */
enum class DroneTaskPhase(val title: String) {
    NAVIGATING("飞往拍摄点"),
    ARRIVED("已到达拍摄点"),
    SHOOTING("拍摄中"),
    SHOOTING_PAUSED("拍摄已暂停"),
    RETURNING("返航中"),
    RETURN_PAUSED("返航已暂停"),
    UNCONFIRMED("状态待确认"),
}

/** Demo preparation situations; [reason] blocks summoning, [message] is the tip shown. */
enum class DronePreparationScenario(val title: String, val message: String, val reason: String?) {
    READY("空闲", "", null),
    DISCONNECTED("机巢未连接", "机巢未连接，请检查设备网络", "机巢未连接，暂不能召唤"),
    LOCATION_UNKNOWN("位置待确认", "无法确认当前位置，请开启定位", "位置待确认，暂不能召唤"),
    OUTSIDE("不在范围内", "当前不在拍摄点范围内", "请先进入所选拍摄点的范围"),
    NO_POINTS("暂无拍摄点", "当前景区暂无可用拍摄点", "暂无可用拍摄点"),
    NO_ROUTES("暂无航线", "当前拍摄点暂无可用航线", "请选择一条有效航线"),
}

/** Actions on a demo order card. */
enum class DroneDockAction { START, COMPLETE, MATERIALS, DELIVERY, REVIEW }
