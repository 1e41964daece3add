/*
 * Confirms removal of a pending task file: the item held in state, if any, is removed through the
 * view model, then the dialog flag is closed and the pending item cleared, with both classId
 * branches doing the same steps.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.MutableState

import com.dalnovik.follow.ui.task.viewmodel.TaskAddViewModel
import com.dalnovik.follow.ui.task.viewmodel.TaskFileItem

class TaskAddScreenKtExternalSyntheticLambda20(private val state: MutableState<TaskFileItem?>,
    private val model: TaskAddViewModel,
    private val dialogOpen: MutableState<Boolean>,
    private val classId: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                val item = state.value
                if (item != null) {
                    model.removeTaskFile(item)
                }
                // The dialog closes and the state resets even when no item was pending.
                dialogOpen.value = false
                state.value = null
                Unit
            }
            else -> {
                val item = state.value
                if (item != null) {
                    model.removeTaskFile(item)
                }
                dialogOpen.value = false
                state.value = null
                Unit
            }
        }
    }
}
