/*
 * Forwards a two-argument call, chosen by classId, to one of three composables, passing the
 * captured size, changed and dirty values and taking the Composer from the first argument. The
 * second argument is ignored. The modifier field holds a column content lambda for classId 0 and
 * 1, and a Modifier for any other classId.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.scenicqueue.view.changeLogDivider

// Shared lambda class; classId selects which composable the call is forwarded to.
class OfflineCollectionScreensKtExternalSyntheticLambda30(
    val size: Float,
    val modifier: Any?,
    val changed: Int,
    val dirty: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Fixes classId at 2, which matches neither 0 nor 1, so instances built this way always reach
     * changeLogDivider.
     */
    constructor(modifier: Modifier?, size: Float, changed: Int, dirty: Int) :
        this(size, modifier, changed, dirty, 2)

    /**
     * The content lambda cast is unchecked, so a lambda with the wrong parameter types fails only
     * when it is invoked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> offlineCollectionSection(
            size,
            modifier as Function3<ColumnScope, Composer, Int, Unit>,
            p1 as Composer,
            changed,
            dirty,
        )
        1 -> offlineCollectionRedesignSection(
            size,
            modifier as Function3<ColumnScope, Composer, Int, Unit>,
            p1 as Composer,
            changed,
            dirty,
        )
        else -> changeLogDivider(
            modifier as Modifier?,
            size,
            p1 as Composer,
            changed,
            dirty,
        )
    }
}
