package com.dalnovik.follow.ui.material.view

import com.dalnovik.follow.ui.material.viewmodel.MaterialListViewModel

/**
 * 跳转物料详情的回调
 */
fun materialDetailNavigationAction(viewModel: MaterialListViewModel): (Int) -> Unit =
    { materialId ->
        viewModel.navigateToMaterialDetail(materialId)
    }
