package com.dalnovik.follow.ui.travelalbum.view

import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumAIJobDetailViewModel

// 以 true 调用详情加载。
internal fun refreshJobDetailAction(viewModel: TravelAlbumAIJobDetailViewModel): () -> Unit = {
    viewModel.load(true)
}

// 以默认参数调用详情加载。
internal fun loadJobDetailAction(viewModel: TravelAlbumAIJobDetailViewModel): () -> Unit = {
    viewModel.load()
}
