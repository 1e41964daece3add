/*
 * A no-argument callback that calls one TaskAddViewModel action picked by `warning`: 0, 1 and 2 go
 * to the remark methods, and any other value goes to handleAction.
 */
package com.dalnovik.follow.ui.task.view

import com.dalnovik.follow.ui.task.viewmodel.TaskAddViewModel

class TaskAddScreenKtLambda18(
    val required: TaskAddViewModel,
    val warning: Int
) : Function0<Unit> {
    override fun invoke() {
        when (warning) {
            0 -> `required`.hideRemarkDialog()
            1 -> `required`.saveRemark()
            2 -> `required`.hideAddRemarkDialog()
            else -> `required`.handleAction()
        }
    }
}
