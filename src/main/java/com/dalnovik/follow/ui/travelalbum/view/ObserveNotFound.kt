/*
 * Closes the hosting activity each time the detail view model reports that its job was not found.
 */
package com.dalnovik.follow.ui.travelalbum.view

import android.app.Activity
import android.content.Context

import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumAIJobDetailViewModel

// 任务不存在时关闭当前页面。
internal suspend fun observeNotFound(viewModel: TravelAlbumAIJobDetailViewModel, context: Context) {
    // A context that is not an Activity is ignored.
    viewModel.notFound.collect {
        (context as? Activity)?.finish()
    }
}
