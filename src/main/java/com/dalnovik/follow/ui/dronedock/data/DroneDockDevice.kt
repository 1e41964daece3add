package com.dalnovik.follow.ui.dronedock.data

// 无人机简要信息：名称、状态和遥测数据。
data class DroneDockDevice(
    val name: String,
    val state: String,
    val telemetry: DroneTelemetry,
)
