package com.dalnovik.follow.ui.dronedock.data

// 准备页数据：点位、航线和状态预览。
data class DronePreparation(
    val pointId: String,
    val selectedRoutes: Map<String, String>,
    val scenario: DronePreparationScenario,
    val summoning: Boolean,
    val summonUnknown: Boolean,
    val admissionError: String? = null,
)
