/*
 * Renders one pager page. The four untyped invoke arguments are cast, in order, to the PagerScope,
 * the page index, the Composer and the changed flags. They are then passed, with the captured list
 * and state, to the task detail page body for classId 0 or to the media preview page body
 * otherwise. Arguments in any other order throw ClassCastException.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.common.dialog.mediaPreviewPageContent

// Pager page callback shared by the task detail and media preview pagers; classId selects the body.
internal class TaskDetailLambda30(
    private val list: List<*>,
    private val state: MutableState<*>,
    private val classId: Int
) : Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?) {
        val scope = o as PagerScope
        val page = o1 as Int
        val composer = o2 as Composer
        val changed = o3 as Int
        when (classId) {
            0 -> taskDetailPageContent(
                list, state, scope, page,
                composer, changed
            )
            else -> mediaPreviewPageContent(
                list, state, scope, page,
                composer, changed
            )
        }
    }
}
