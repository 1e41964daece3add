/*
 * Adapts a zero-argument callback to handlers that deliver one value, such as keyboard actions,
 * offsets, boolean changes or image load errors. classId only decides which argument type is
 * expected. The value itself is discarded, and the callback runs the same way in every branch.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.geometry.Offset
import coil.compose.AsyncImagePainter

// classId selects the expected argument type; every variant then runs the captured callback.
class TaskListScreenKtExternalSyntheticLambda19(
    @JvmField val callback: Function0<*>,
    @JvmField val classId: Int
) : Function1<Any?, Unit> {

    /**
     * The cast runs before the callback. A wrong-typed value therefore throws ClassCastException
     * and the callback never runs, so classId must match the handler the instance is passed to.
     */
    override fun invoke(arg: Any?) {
        when (classId) {
            0 -> {
                arg as KeyboardActionScope
                callback.invoke()
            }
            1 -> {
                arg as KeyboardActionScope
                callback.invoke()
            }
            2 -> {
                arg as KeyboardActionScope
                callback.invoke()
            }
            3 -> {
                // Offset branches are 3, 11, 15 and 18.
                arg as Offset
                callback.invoke()
            }
            4 -> {
                arg as KeyboardActionScope
                callback.invoke()
            }
            5 -> {
                arg as KeyboardActionScope
                callback.invoke()
            }
            6 -> {
                // Boolean branches are 6, 8, 9, 10, 12 and 13. The flag's value is ignored, so
                // both true and false trigger the callback.
                arg as Boolean
                callback.invoke()
            }
            7 -> {
                arg as KeyboardActionScope
                callback.invoke()
            }
            8 -> {
                arg as Boolean
                callback.invoke()
            }
            9 -> {
                arg as Boolean
                callback.invoke()
            }
            10 -> {
                arg as Boolean
                callback.invoke()
            }
            11 -> {
                arg as Offset
                callback.invoke()
            }
            12 -> {
                arg as Boolean
                callback.invoke()
            }
            13 -> {
                arg as Boolean
                callback.invoke()
            }
            14 -> {
                arg as KeyboardActionScope
                callback.invoke()
            }
            15 -> {
                arg as Offset
                callback.invoke()
            }
            16 -> {
                arg as KeyboardActionScope
                callback.invoke()
            }
            17 -> {
                // Only branch 17 expects Coil's image error state.
                arg as AsyncImagePainter.State.Error
                callback.invoke()
            }
            18 -> {
                arg as Offset
                callback.invoke()
            }
            else -> {
                // Any classId not listed above, such as 19 or -1, is treated as a keyboard action.
                arg as KeyboardActionScope
                callback.invoke()
            }
        }
    }
}
