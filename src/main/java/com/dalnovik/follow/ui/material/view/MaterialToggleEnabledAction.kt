package com.dalnovik.follow.ui.material.view

import com.dalnovik.follow.ui.material.viewmodel.MaterialListViewModel

/**
 * 切换物料启用状态的回调
 */
fun materialToggleEnabledAction(viewModel: MaterialListViewModel): (Int, Boolean) -> Unit =
    { materialId, enabled ->
        viewModel.toggleMaterialEnabled(materialId, enabled)
    }
