/*
 * Loads a punch point's route values into the edit view model once, gated by an initialized flag
 * that the caller holds. After initializeData runs, onInitializedChange(true) is reported so that
 * later calls with the updated flag do nothing. debugLog does nothing, so both log calls have no
 * effect.
 */
package com.dalnovik.follow.ui.punchpoint.view

import com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel

/**
 * 初始化数据的挂起函数
 */
internal suspend fun initializeEditPunchPointData(
    viewModel: EditPunchPointViewModel,
    punchPointId: Long,
    name: String,
    coordinates: String,
    address: String,
    description: String,
    imageUrls: List<String>,
    isInitialized: Boolean,
    onInitializedChange: (Boolean) -> Unit
) {
    // Skips when the id is zero or negative, the name or coordinates are empty, or initialization
    // already happened; empty address, description or image lists still pass.
    if (punchPointId > 0 && name.isNotEmpty() && coordinates.isNotEmpty() && !isInitialized) {
        debugLog("EditPunchPointRoute", "开始初始化数据: id=$punchPointId, name=$name, coordinates=$coordinates, address=$address")
        viewModel.initializeData(
            id = punchPointId,
            name = name,
            coordinates = coordinates,
            address = address,
            description = description,
            imageUrls = imageUrls
        )
        onInitializedChange(true)
        debugLog("EditPunchPointRoute", "数据初始化完成")
    }
}

/**
 * 调试日志；此构建中不输出任何内容
 */
@Suppress("UNUSED_PARAMETER", "NOTHING_TO_INLINE")
private inline fun debugLog(tag: String, message: String) {
}
