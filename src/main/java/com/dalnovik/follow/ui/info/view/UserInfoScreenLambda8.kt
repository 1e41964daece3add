/*
 * Calls onTrue when flag is true and onFalse otherwise, ignores its result and returns Unit. Both
 * classId paths behave the same; the second picks the function before calling it.
 */
package com.dalnovik.follow.ui.info.view

internal class UserInfoScreenLambda8(
    private val flag: Boolean,
    private val onTrue: () -> Any?,
    private val onFalse: () -> Any?,
    private val classId: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (classId) {
            0 -> if (flag) onTrue() else onFalse()
            else -> (if (flag) onTrue else onFalse).invoke()
        }
        return Unit
    }
}
