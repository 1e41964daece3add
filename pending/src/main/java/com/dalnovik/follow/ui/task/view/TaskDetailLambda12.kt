/*
 * Runs one of four list-driven composable bodies with a captured list, key, callback and defaults
 * value. classId picks the body, and the Composer comes from invoke's first argument.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.payment.view.PaymentCollectionRecordScreen
import com.dalnovik.follow.ui.punchpoint.view.punchPointListContent

// Composable callback shared by several screens; classId selects the body that runs.
internal class TaskDetailLambda12(
    private val list: List<*>,
    private val key: Int,
    private val onEvent: () -> Unit,
    private val defaults: Int,
    private val classId: Int
) : Function2<Any?, Any?, Unit> {
    /**
     * This constructor always sets classId to 1, which is the PaymentCollectionRecordScreen
     * branch, and takes its arguments in a different order from the primary constructor.
     */
    constructor(onEvent: () -> Unit, list: List<*>, key: Int, defaults: Int) :
        this(list, key, onEvent, defaults, 1)

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        p2 as Int
        when (classId) {
            0 -> taskDetailListContent(
                list, key, onEvent, composer,
                defaults
            )

            // Only this branch treats key as changed flags, setting bit 0 through
            // updateChangedFlags. The other branches pass key on unchanged as an ordinary
            // argument.
            1 -> PaymentCollectionRecordScreen(
                onEvent, list, composer,
                updateChangedFlags(key or 0b0001), defaults
            )

            2 -> punchPointListContent(
                list, key, onEvent, composer,
                defaults
            )
            else -> taskDetailListItemContent(
                list, key, onEvent, composer,
                defaults
            )
        }
    }
}
