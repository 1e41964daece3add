/*
 * Builds a collector for AI job submission results that clears the caller's pending state and
 * shows a toast, ignoring the response contents.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.MutableState
import com.hjq.toast.Toaster
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobSubmissionResponse
import kotlinx.coroutines.flow.FlowCollector

// AI 任务提交成功事件：清空待处理状态并显示提示
internal fun <T> aiJobSubmissionCollector(
    pendingState: MutableState<T?>,
): FlowCollector<TravelAlbumAIJobSubmissionResponse> = FlowCollector {
    pendingState.value = null
    Toaster.show("AI修图任务已提交，完成后将通过消息通知")
}
