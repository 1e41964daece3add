/*
 * A composable lambda that holds a TaskFileItem, a string and three callbacks. When invoked, it
 * draws either the item's content or its card, depending on `key`, and passes the incoming
 * `changed` flags through unchanged.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.task.viewmodel.TaskFileItem

class TaskAddScreenKtLambda13(
    val required: TaskFileItem,
    val warning: String,
    val info: Function1<String, Unit>,
    val `object`: Function0<Unit>,
    val description: Function0<Unit>,
    val key: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Only 0 selects the content form; every other value draws the card.
        when (key) {
            0 -> taskFileItemContent(
                required,
                warning,
                info,
                `object`,
                description,
                composer,
                changed
            )

            else -> taskFileItemCard(
                required,
                warning,
                info,
                `object`,
                description,
                composer,
                changed
            )
        }
    }
}
