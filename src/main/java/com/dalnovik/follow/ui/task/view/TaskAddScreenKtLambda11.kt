/*
 * Runs the stored optional callback. Tag 3 skips a null callback, while any other tag uses !! and
 * throws NullPointerException on null.
 */
package com.dalnovik.follow.ui.task.view

class TaskAddScreenKtLambda11(
    val required: (() -> Unit)?,
    val warning: Int
) : Function0<Unit> {
    override fun invoke() {
        when (warning) {
            3 -> `required`?.invoke()
            else -> `required`!!.invoke()
        }
    }
}
