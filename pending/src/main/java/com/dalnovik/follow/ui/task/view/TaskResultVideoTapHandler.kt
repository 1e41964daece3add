/*
 * Installs a tap detector on a pointer input scope. The tap handler is a TaskListScreenLambda19
 * built from onPlayClick and a fixed number chosen by classId: 15 for 0, 3 for 1, and 11 for any
 * other value.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * [TaskResultVideoPlayer] 中检测点击手势的处理器。
 */
internal class TaskResultVideoTapHandler(
    private val onPlayClick: () -> Unit,
    private val classId: Int,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        when (classId) {
            0 -> detectTapGestures(onTap = TaskListScreenLambda19(onPlayClick, 15))
            1 -> detectTapGestures(onTap = TaskListScreenLambda19(onPlayClick, 3))
            else -> detectTapGestures(onTap = TaskListScreenLambda19(onPlayClick, 11))
        }
    }
}
