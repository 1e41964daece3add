/*
 * Turns an optional no-argument action and a one-argument callback into a single no-argument
 * function. classId decides which value goes to the callback and whether the callback runs before
 * or after the action. Every branch except 12 forces action with !!, so a null action throws
 * NullPointerException there. In the branches that call the callback first, the callback has
 * already run by the time that exception is thrown.
 */
package com.dalnovik.follow.ui.task.view

import com.dalnovik.follow.ui.info.viewmodel.UpdateType

// Runs the action and passes the value selected by classId to the callback.
class TaskAddScreenLambda68(
    private val action: (() -> Unit)?,
    private val callback: Function1<Any?, Unit>,
    private val classId: Int
) : () -> Unit {
    /**
     * Stores into the same fields with callback listed first; it has no effect on which branch
     * runs.
     */
    constructor(
        callback: Function1<Any?, Unit>,
        action: (() -> Unit)?,
        classId: Int
    ) : this(action, callback, classId)

    override fun invoke() {
        // The callback runs first only for ids 1 to 4 and 11. Every other id except 12 runs the
        // action first, so an exception from the action means the callback never runs. The values
        // sent are 0, 1, 2, 3, 99, UpdateType.NickName or an empty string.
        when (classId) {
            0 -> {
                action!!()
                callback(1)
            }
            // With classId 1 and a null action, callback(0) runs and then action!! throws.
            1 -> {
                callback(0)
                action!!()
            }
            2 -> {
                callback(1)
                action!!()
            }
            3 -> {
                callback(2)
                action!!()
            }
            4 -> {
                callback(3)
                action!!()
            }
            5 -> {
                action!!()
                callback(1)
            }
            6 -> {
                action!!()
                callback(2)
            }
            7 -> {
                action!!()
                callback(0)
            }
            8 -> {
                action!!()
                callback(2)
            }
            9 -> {
                action!!()
                callback(1)
            }
            10 -> {
                action!!()
                // 99 is sent only by ids 10 and 17.
                callback(99)
            }
            11 -> {
                // This is the only branch that passes an UpdateType value instead of a number.
                callback(UpdateType.NickName)
                action!!()
            }
            // When action is set, action?.invoke() yields Unit, which is non-null, so the elvis
            // operator fires only for a null action. A set action runs on its own and the callback
            // is never called. A null action sends an empty string to the callback, and nothing
            // throws.
            12 -> action?.invoke() ?: callback("")
            13 -> {
                action!!()
                callback(1)
            }
            14 -> {
                action!!()
                callback(2)
            }
            15 -> {
                action!!()
                callback(2)
            }
            16 -> {
                action!!()
                callback(1)
            }
            17 -> {
                action!!()
                callback(99)
            }
            18 -> {
                action!!()
                callback(1)
            }
            19 -> {
                action!!()
                callback(2)
            }
            20 -> {
                action!!()
                callback(0)
            }
            else -> {
                // Any id outside 0 to 20, including negatives, runs the action and then passes 2.
                action!!()
                callback(2)
            }
        }
    }
}
