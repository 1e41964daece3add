/*
 * Requests the sample detail only while hasLoaded is false, then sets it.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.sample.viewmodel.SampleDetailViewModel

/**
 * 详情页数据加载逻辑，只在尚未加载时请求一次
 */
suspend fun sampleDetailLoader(
    viewModel: SampleDetailViewModel,
    hasLoaded: MutableState<Boolean>
) {
    if (!hasLoaded.value) {
        viewModel.getSampleDetail()
        // If the request throws, this line is never reached, so a later call tries again.
        hasLoaded.value = true
    }
}
