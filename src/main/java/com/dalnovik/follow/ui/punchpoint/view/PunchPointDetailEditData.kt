/*
 * Hands a punch point's fields to the edit screen by writing them into the SavedStateHandle of the
 * back-stack entry for route punch_point/edit_punch_point. It retries while getBackStackEntry
 * throws, as it does when no entry with that route is on the back stack.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.navigation.NavHostController
import com.dalnovik.follow.network.model.response.ScenicSpotDetailResponse
import kotlinx.coroutines.delay

/**
 * 设置编辑页面所需的数据
 *
 * 通过 SavedStateHandle 将图钉详情数据传递给编辑页面
 *
 * @param navController 导航控制器
 * @param detail 图钉详情数据
 */
suspend fun setPunchPointEditData(
    navController: NavHostController,
    detail: ScenicSpotDetailResponse
) {
    // 使用协程循环重试，避免阻塞
    val maxRetries = 10
    var success = false
    
    for (retryCount in 0 until maxRetries) {
        try {
            val navBackStackEntry = navController.getBackStackEntry("punch_point/edit_punch_point")
            val savedStateHandle = navBackStackEntry.savedStateHandle
            savedStateHandle.set("id", detail.id)
            savedStateHandle.set("name", detail.name)
            // 从detail中获取坐标和地址
            // ScenicSpotDetailResponse.region 是 ScenicSpotRegion 类型（非List）
            savedStateHandle.set("coordinates", "${detail.region?.lat},${detail.region?.lot}")
            // A null region or address stores an empty string, so the key is always present.
            savedStateHandle.set("address", detail.region?.address ?: "")
            savedStateHandle.set("description", detail.description)
            // A null image list is stored as an empty list.
            savedStateHandle.set("imageUrls", detail.guide_imgs ?: emptyList<String>())
            // The edit page re-reads the fields when this key changes.
            savedStateHandle.set("updated_timestamp", System.currentTimeMillis())
            success = true
            break // 成功后退出循环
        } catch (e: Exception) {
            // 如果不是最后一次重试，等待后继续
            if (retryCount < maxRetries - 1) {
                // Attempts 1 to 9 wait 50 to 450 ms, about 2.25 s in total; the tenth failure
                // returns without waiting.
                delay((retryCount + 1) * 50L)  // 50ms, 100ms, 150ms...
            }
        }
    }
    if (!success) {
        // 所有重试都失败时只生成错误信息，不抛出异常
        val failureMessage = "Failed to set edit data after $maxRetries retries"
    }
}
