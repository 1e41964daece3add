/*
 * Replays one TaskAddScreen call with arguments captured at construction, taking only a Composer
 * from the caller.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavHostController
import com.dalnovik.follow.network.model.entity.OrderNumberEntity
import com.dalnovik.follow.ui.task.viewmodel.TaskAddViewModel

/**
 * changed and flags are the two masks handed to TaskAddScreen. Every other field is passed through
 * by name without change.
 */
class TaskAddScreenLambda67(
    private val onConfirm: () -> Unit,
    private val viewModel: TaskAddViewModel,
    private val controller: NavHostController,
    private val name: String,
    private val description: String,
    private val entity: OrderNumberEntity?,
    private val isEditable: Boolean,
    private val isReadOnly: Boolean,
    private val items: List<*>,
    private val index: Int,
    private val changed: Int,
    private val flags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The Int argument is never read. changed is OR'd with 1 before updateChangedFlags, so a
        // stored 6 becomes 7 and a stored 7 stays 7. flags goes to $changed1 without change.
        TaskAddScreen(
            onConfirm = onConfirm,
            viewModel = viewModel,
            controller = controller,
            name = name,
            description = description,
            entity = entity,
            isEditable = isEditable,
            isReadOnly = isReadOnly,
            items = items,
            index = index,
            composer = p1,
            `$changed` = updateChangedFlags(changed or 1),
            `$changed1` = flags
        )
    }
}
