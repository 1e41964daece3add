/*
 * A composable lambda that draws the add-task screen from a TaskAddViewModel and a
 * NavHostController. `info` 0 draws the screen content and any other value the screen body, and
 * both receive the same `changed` flags.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer
import androidx.navigation.NavHostController

import com.dalnovik.follow.ui.task.viewmodel.TaskAddViewModel

class TaskAddScreenKtLambda16(
    val required: TaskAddViewModel,
    val warning: NavHostController,
    val info: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (info) {
            0 -> taskAddScreenContent(
                required,
                warning,
                composer,
                changed
            )

            else -> taskAddScreenBody(
                required,
                warning,
                composer,
                changed
            )
        }
    }
}
