/*
 * Requests the material detail from the view model once, when the route first enters composition;
 * it renders no UI of its own.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailNewViewModel

/**
 * 素材详情路由入口：首次进入时加载详情
 */
@Composable
fun MaterialDetailNewRoute(
    viewModel: MaterialDetailNewViewModel,
) {
    // Plain remember, so the flag resets to false when the route leaves and re-enters composition.
    var hasLoaded by remember { mutableStateOf(false) }
    
    // 仅在尚未加载时请求一次详情
    LaunchedEffect(Unit) {
        if (!hasLoaded) {
            viewModel.getMaterialDetail_2()
            hasLoaded = true
        }
    }
}
