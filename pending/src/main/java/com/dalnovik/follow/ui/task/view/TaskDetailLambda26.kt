/*
 * Restarts TaskDetailScreen with all fifteen captured values. It supplies the Composer from
 * invoke, two changed-flag words and a trailing Int.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.network.model.response.TaskDetailResponse

internal class TaskDetailLambda26(
    private val response: TaskDetailResponse,
    private val flag1: Boolean,
    private val list: List<*>,
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit,
    private val flag2: Boolean,
    private val int1: Int,
    private val int2: Int,
    private val int3: Int,
    private val flag3: Boolean,
    private val text: String,
    private val onThird: () -> Unit,
    private val changedFlags: Int,
    private val changedFlags1: Int,
    private val int4: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val p1 = p1 as Composer
        p2 as Int
        // Only the first changed word gets bit 0 set. changedFlags1 goes through
        // updateChangedFlags with no bit added, and int4 is passed as it is in the last position.
        TaskDetailScreen(
            response, flag1,
            list, onFirst,
            onSecond, flag2,
            int1, int2, int3,
            flag3, text,
            onThird, p1, updateChangedFlags(changedFlags or 0b0001),
            updateChangedFlags(changedFlags1), int4
        )
    }
}
