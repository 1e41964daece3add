/*
 * Calls taskDetailInfoContent again with six captured arguments, the Composer from invoke, and the
 * stored defaults value as the last argument.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer

internal class TaskDetailLambda21(
    private val key: Int,
    private val key2: Int,
    private val key3: Int,
    private val flag: Boolean,
    private val key4: String,
    private val onEvent: () -> Unit,
    private val defaults: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val p1 = p1 as Composer
        p2 as Int
        taskDetailInfoContent(
            key, key2, key3,
            flag, key4, onEvent,
            p1, defaults
        )
    }
}
