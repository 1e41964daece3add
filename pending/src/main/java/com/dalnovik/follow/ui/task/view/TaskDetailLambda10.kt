/*
 * Restarts one of four composables with arguments captured at construction. invoke takes the
 * Composer and an Int from the runtime, sets bit 0 in the stored changed flags through
 * updateChangedFlags, and calls the body that classId selects. The two generic slots, extra and
 * extra2, hold a different type for each body, so every constructor must store the types its
 * branch casts to.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.common.dialog.TextAreaInputDialog
import com.dalnovik.follow.ui.cooperationorder.view.CommissionRateLogRoute
import com.dalnovik.follow.ui.cooperationorder.viewmodel.CommissionRateLogViewModel
import com.dalnovik.follow.ui.punchpoint.view.MapControlButton
import com.dalnovik.follow.ui.task.viewmodel.TaskDetailViewModel

// Recompose callback shared by several composables; classId selects the one that is restarted.
internal class TaskDetailLambda10(
    private val key: Int,
    private val onEvent: () -> Unit,
    private val extra: Any?,
    private val extra2: Any?,
    private val changedFlags: Int,
    private val defaults: Int,
    private val classId: Int
) : Function2<Any?, Any?, Unit> {
    /**
     * Builds the CommissionRateLogRoute variant (classId 2), with title stored in extra and
     * viewModel in extra2.
     */
    constructor(
        key: Int, title: String, onEvent: () -> Unit, viewModel: CommissionRateLogViewModel,
        changedFlags: Int, defaults: Int
    ) : this(key, onEvent, title, viewModel, changedFlags, defaults, 2)

    /**
     * Builds the TextAreaInputDialog variant (classId 1), with text stored in extra and onConfirm
     * in extra2.
     */
    constructor(
        text: String, key: Int, onConfirm: (String) -> Unit, onEvent: () -> Unit,
        changedFlags: Int, defaults: Int
    ) : this(key, onEvent, text, onConfirm, changedFlags, defaults, 1)

    override fun invoke(p1: Any?, p2: Any?) {
        val p1 = p1 as Composer
        p2 as Int
        // Bit 0 is set on every call, so the restarted composable gets at least 1 even when the
        // stored flags are 0.
        val changedFlags = updateChangedFlags(changedFlags or 0b0001)
        // classId 0 and values above 2 can only come from the primary constructor. If classId does
        // not match the stored types, the casts below throw ClassCastException.
        when (classId) {
            0 -> TaskDetailRoute(
                key, onEvent, extra as List<*>,
                extra2 as TaskDetailViewModel, p1, changedFlags, defaults
            )

            1 -> TextAreaInputDialog(
                extra as String, key, extra2 as (String) -> Unit, onEvent,
                p1, changedFlags, defaults
            )
            2 -> CommissionRateLogRoute(
                key, extra as String, onEvent, extra2 as CommissionRateLogViewModel,
                p1, changedFlags, defaults
            )
            else -> MapControlButton(
                key, onEvent, extra as Modifier, extra2 as RoundedCornerShape,
                p1, changedFlags, defaults
            )
        }
    }
}
