package com.dalnovik.follow.ui.travelalbum.view

import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumAIJobListViewModel

// 以 true 调用列表首页加载。
internal fun refreshJobListAction(viewModel: TravelAlbumAIJobListViewModel): () -> Unit = {
    viewModel.loadFirstPage(true)
}

// 以默认参数调用列表首页加载。
internal fun loadJobListAction(viewModel: TravelAlbumAIJobListViewModel): () -> Unit = {
    viewModel.loadFirstPage()
}
