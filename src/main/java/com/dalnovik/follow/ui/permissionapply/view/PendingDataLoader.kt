/*
 * Turns a URL-encoded JSON string into a RoleApplyPendingResponse with Gson and seeds the view
 * model with it; an empty string leaves the view model untouched.
 */
package com.dalnovik.follow.ui.permissionapply.view

import android.util.Log

import com.google.gson.Gson
import com.dalnovik.follow.network.model.response.RoleApplyPendingResponse
import com.dalnovik.follow.ui.permissionapply.viewmodel.PermissionApplyViewModel

import java.net.URLDecoder

/**
 * 初始化 Pending 数据
 */
fun initPendingData(
    pendingDataJson: String,
    viewModel: PermissionApplyViewModel,
) {
    if (pendingDataJson.isNotEmpty()) {
        // Decoding, parsing and initWithPendingData share one catch, so a failure in any of them
        // is logged under the PermissionApplyRoute tag and then swallowed.
        try {
            val decodedJson = URLDecoder.decode(pendingDataJson, "UTF-8")
            val pendingData = Gson().fromJson(decodedJson, RoleApplyPendingResponse::class.java)
            viewModel.initWithPendingData(pendingData)
        } catch (e: Exception) {
            Log.e("PermissionApplyRoute", "解析 pendingData 失败: ${e.message}")
        }
    }
}
