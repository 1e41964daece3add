/*
 * Runs a selectable option field again with its label, hint, key set and change callback: the
 * classic field for classId 0 and the redesigned one otherwise. The second argument is ignored.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.runtime.Composer

// Restarts a selectable option field (classic or redesigned, chosen by classId) on recomposition.
class OfflineCollectionScreensKtExternalSyntheticLambda8(
    val label: String,
    val hint: String,
    val keys: Set<*>,
    val onChange: Function1<*, *>,
    val changed: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * onChange is stored with unknown type arguments and cast unchecked to a String callback, so a
     * callback of another input type fails only when the field calls it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> selectableOptionField(
            label,
            hint,
            keys,
            onChange as Function1<String, Unit>,
            p1 as Composer,
            changed,
        )
        else -> selectableOptionFieldRedesign(
            label,
            hint,
            keys,
            onChange as Function1<String, Unit>,
            p1 as Composer,
            changed,
        )
    }
}
