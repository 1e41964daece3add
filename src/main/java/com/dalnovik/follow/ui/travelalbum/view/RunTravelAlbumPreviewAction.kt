/*
 * Runs a suspending action while actionInProgress is true, shows a Toast for its result, and calls
 * onSuccess only when the result is Success.
 */
package com.dalnovik.follow.ui.travelalbum.view

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewActionResult

/**
 * 将删除等异步写操作的 loading 与 Toast 反馈收敛到同一处。
 */
internal suspend fun runTravelAlbumPreviewAction(
    block: suspend () -> TravelAlbumPreviewActionResult,
    onSuccess: () -> Unit,
    actionInProgress: MutableState<Boolean>,
    context: Context,
) {
    actionInProgress.value = true
    val result = block()
    val message = when (result) {
        is TravelAlbumPreviewActionResult.Success -> "删除成功"
        is TravelAlbumPreviewActionResult.Failure -> result.message
        is TravelAlbumPreviewActionResult.Unavailable -> "项目删除接口待接入"
    }
    // A Failure whose message is blank shows no Toast.
    if (message.isNotBlank()) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
    if (result is TravelAlbumPreviewActionResult.Success) {
        // onSuccess runs after the Toast and before the busy flag is cleared.
        onSuccess()
    }
    actionInProgress.value = false
}
