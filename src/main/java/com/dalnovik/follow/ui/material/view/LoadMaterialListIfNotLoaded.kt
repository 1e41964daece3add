/*
 * Reloads the material list from scratch only while the caller-held flag is false, then sets it so
 * later calls skip.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.runtime.MutableState

import com.dalnovik.follow.ui.material.viewmodel.MaterialListViewModel

/**
 * 尚未加载时加载物料列表
 */
fun loadMaterialListIfNotLoaded(viewModel: MaterialListViewModel, hasLoaded: MutableState<Boolean>) {
    if (!hasLoaded.value) {
        viewModel.getMaterialList(reset = true)
        hasLoaded.value = true
    }
}
