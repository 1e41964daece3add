/*
 * Wraps settingsLambda23 or its alternate as an untyped Compose lambda. Unlike its sibling
 * wrapper, it ignores the second argument and passes the flags captured at construction instead of
 * the changed bits handed in.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer

// Shared composable lambda; classId selects which body runs.
class ScenicQueueSettingsLambda23(
    private val index: Int,
    private val function1: Function1<*, *>,
    private val function2: Function2<*, *, *>,
    private val set: Set<*>,
    private val flags: Int,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        return when (classId) {
            0 -> settingsLambda23(index, function1, function2, set, composer, flags)
            else -> settingsLambda23Alternate(index, function1, function2, set, composer, flags)
        }
    }
}
