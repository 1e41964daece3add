/*
 * Suspending callback that loads the album's first page through getFirstList(true) on the held
 * view model.
 */
package com.dalnovik.follow.ui.alive.view

import com.dalnovik.follow.ui.alive.viewmodel.AliveAlbumViewModel

/**
 * 进入相册页时加载首页数据。
 */
internal class AliveAlbumRouteFirstList(
    private val viewModel: AliveAlbumViewModel,
) {

    suspend operator fun invoke() {
        viewModel.getFirstList(true)
    }
}
