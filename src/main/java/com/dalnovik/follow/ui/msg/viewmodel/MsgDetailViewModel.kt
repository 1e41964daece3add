/*
 * Backs the message detail screen. It reads the message fields once from the navigation arguments,
 * decodes the URL-encoded body for display, and deletes the message through the repository. Type
 * 14 messages get a link to the AI retouch task list. During a delete, loading is shown and then
 * hidden on either result, and the screen closes only after a successful delete.
 */
package com.dalnovik.follow.ui.msg.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.request.MsgDeleteRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import java.net.URLDecoder

class MsgDetailViewModel(
    navigator: AppNavigator,
    appState: AppState,
    savedStateHandle: SavedStateHandle,
    private val repository: NetWorkRepository,
) : BaseViewModel(navigator, appState) {

    val title: String = savedStateHandle.get<String>("title") ?: ""
    val content: String = savedStateHandle.get<String>("Content") ?: ""
    val time: String = savedStateHandle.get<String>("time") ?: ""
    /**
     * Missing integer arguments become 0. deleteMessage then refuses to run, and openAIRetouchTask
     * opens the list without a batch.
     */
    val type: Int = savedStateHandle.get<Int>("type") ?: 0
    val id: Int = savedStateHandle.get<Int>("id") ?: 0
    val aiRetouchBatchId: Int = savedStateHandle.get<Int>("aiRetouchBatchId") ?: 0

    fun deleteMessage() {
        // Rejects a missing or non-positive id before any request is sent, so no loading state is
        // shown for it.
        if (id <= 0) {
            Toaster.show("消息ID无效")
            return
        }
        showLoading()
        repository.deleteMessage(MsgDeleteRequest(id)).asResult().handleResultWithData(
            onSuccess = {
                hideLoading()
                Toaster.show("删除成功")
                navigateBack()
            },
            onError = { _, e ->
                hideLoading()
                Toaster.show("删除失败: $e")
            }
        )
    }

    /**
     * Turns each plus into a space and each %XX escape into UTF-8 bytes. A malformed percent
     * sequence throws IllegalArgumentException.
     */
    fun getDecodedContent(): String {
        return URLDecoder.decode(content, "UTF-8")
    }

    // Type 14 marks an AI retouch notification.
    fun isAIRetouchNotification(): Boolean =
        type == 14

    fun openAIRetouchTask() {
        // Type 14 with batch 37 gives "task/ai_retouch_jobs/37". Batch 0 gives
        // "task/ai_retouch_jobs". Any other type gives null.
        val targetRoute = when (type) {
            14 -> {
                aiRetouchBatchId.takeIf { it > 0 }?.let {
                    "task/ai_retouch_jobs/{aiRetouchBatchId}".replace(
                        oldValue = "{aiRetouchBatchId}",
                        newValue = it.toString()
                    )
                } ?: "task/ai_retouch_jobs"
            }

            else -> null
        }
        // Navigates only when a route was chosen, so other message types do nothing here.
        targetRoute?.let(::toPage)
    }
}
