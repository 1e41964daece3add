/*
 * A no-argument click handler with two modes picked by `required`. Mode 0 checks an add-task form
 * in a fixed order and stops with a toast at the first failure. If every check passes, it sends
 * the name, the remark and an optional order number to TaskAddViewModel. Any other mode works from
 * the exam UI state: it ignores clicks while busy, sets a confirmation flag, retries, jumps to the
 * first unanswered question, or sets a flag once every question is answered.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.hjq.toast.Toaster
import com.dalnovik.follow.network.model.entity.OrderNumberEntity
import com.dalnovik.follow.ui.task.viewmodel.TaskAddViewModel
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamUiState
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamViewModel

class TaskAddScreenKtLambda10(
    val required: Int,
    val warning: Any,
    val value: Any,
    val description: Any,
    val `object`: Any?,
    val info: Boolean
) : Function0<Unit> {
    override fun invoke() {
        when (`required`) {
            0 -> {
                // When `info` is true no form field is checked at all; only a toast is shown.
                if (info) {
                    Toaster.show("文件正在上传中，请稍后添加！")
                    return
                }
                val taskName = `warning` as String
                if (taskName.isEmpty()) {
                    Toaster.show("请填写任务名称！")
                    return
                }
                // Length counts UTF-16 chars: 20 passes, 21 is rejected.
                if (taskName.length > 20) {
                    Toaster.show("任务名称不能超过20字！")
                    return
                }
                val remark = value as String
                if (remark.length > 200) {
                    Toaster.show("备注信息不能超过200字！")
                    return
                }
                // A null entity is allowed and sends a null order number through the safe call.
                val orderNumber = `object` as OrderNumberEntity?
                (description as TaskAddViewModel).onConfimnAddTaskClick(
                    taskName,
                    remark,
                    orderNumber?.orderNumber
                )
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val uiState = (value as State<TrainingExamUiState>).value
                if (uiState.isBusy) return
                // The conflict check comes before `info`, so a pending conflict sets the flag in
                // `description` even when `info` is true.
                if (uiState.requiresConflictConfirmation) {
                    @Suppress("UNCHECKED_CAST")
                    (description as MutableState<Boolean>).value = true
                } else if (info) {
                    (`warning` as TrainingExamViewModel).retry()
                } else {
                    // First question order that has not been answered yet
                    val targetOrder = (1..uiState.questionCount).firstOrNull { order ->
                        order !in uiState.answeredQuestionOrders
                    }
                    // Orders start at 1 but goToQuestion gets targetOrder - 1. With questionCount
                    // 3 and answered {1, 2}, the target is 3 and index 2 is opened. A
                    // questionCount of 0 gives an empty range and falls to the else branch.
                    if (targetOrder != null) {
                        (`warning` as TrainingExamViewModel).goToQuestion(targetOrder - 1)
                    } else {
                        // Reached only when every order from 1 to questionCount is answered.
                        @Suppress("UNCHECKED_CAST")
                        (`object` as MutableState<Boolean>).value = true
                    }
                }
            }
        }
    }
}
