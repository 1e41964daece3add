/*
 * Wraps settingsLambda22 or its alternate as an untyped Compose lambda, passing the captured
 * index, callbacks and set through unchanged, together with the composer and changed bits that
 * Compose supplies.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer

// Shared composable lambda; classId selects which body runs.
class ScenicQueueSettingsLambda22(
    private val index: Int,
    private val function1: Function1<*, *>,
    private val function2: Function2<*, *, *>,
    private val set: Set<*>,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        // Only 0 selects the primary body; every other classId runs the alternate.
        return when (classId) {
            0 -> settingsLambda22(index, function1, function2, set, composer, changed)
            else -> settingsLambda22Alternate(index, function1, function2, set, composer, changed)
        }
    }
}
