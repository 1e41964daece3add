/*
 * Holds the full argument set for one of two content functions, so the function can be run again
 * given only a Composer. The private constructor is reached only through the two public ones,
 * which fix classId to 0 or 1. Both store their differently typed inputs in the shared payload and
 * handler fields, and invoke casts them back to the matching types.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.scenicqueue.view.recomposeScenicQueueSettingsContent

// classId 0 recomposes the task list content, classId 1 the scenic queue settings content.
class TaskListScreenKtExternalSyntheticLambda29 private constructor(
    @JvmField val classId: Int,
    @JvmField val number: Int,
    @JvmField val flag: Boolean,
    @JvmField val payload: Any?,
    @JvmField val handler: Function<*>,
    @JvmField val callback: Function1<*, *>,
    @JvmField val modifier: Modifier,
    @JvmField val changed: Int,
    @JvmField val defaults: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Task-list variant with classId 0: payload holds first and handler holds second, and both are
     * zero-argument functions.
     */
    constructor(number: Int, changed: Int, defaults: Int, modifier: Modifier, first: Function0<*>, second: Function0<*>, callback: Function1<*, *>, flag: Boolean) :
        this(0, number, flag, first, second, callback, modifier, changed, defaults)

    /**
     * Scenic-queue variant with classId 1: payload holds text and handler holds the two-argument
     * content.
     */
    constructor(number: Int, callback: Function1<*, *>, modifier: Modifier, text: String, content: Function2<*, *, *>, flag: Boolean, changed: Int, defaults: Int) :
        this(1, number, flag, text, content, callback, modifier, changed, defaults)

    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        return when (classId) {
            0 -> {
                val composer = arg1 as Composer
                // The Int argument is only type-checked. The target receives the captured changed
                // and defaults instead.
                arg2 as Int
                recomposeTaskListContent(number, flag, payload as Function0<*>, handler as Function0<*>, callback, modifier, composer, changed, defaults)
            }
            else -> {
                val composer = arg1 as Composer
                arg2 as Int
                recomposeScenicQueueSettingsContent(number, callback, modifier, payload as String, handler as Function2<*, *, *>, flag, composer, changed, defaults)
            }
        }
    }
}
