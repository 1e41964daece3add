/*
 * Forwards a captured PagerState, callback, list and MutableState to the task detail pager body
 * when classId is 0, and to the media preview pager body for any other classId. The Int from
 * invoke's second argument goes on unchanged as the changed flags, so no bit is set here.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.common.dialog.mediaPreviewPagerContent

// Composable callback shared by the task detail and media preview pagers; classId selects the body.
internal class TaskDetailLambda14(
    private val state: PagerState,
    private val onEvent: () -> Unit,
    private val list: List<*>,
    private val state1: MutableState<*>,
    private val classId: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val p1 = p1 as Composer
        val p2 = p2 as Int
        when (classId) {
            0 -> taskDetailPagerContent(
                state, onEvent, list, state1,
                p1, p2
            )
            else -> mediaPreviewPagerContent(
                state, onEvent, list, state1,
                p1, p2
            )
        }
    }
}
