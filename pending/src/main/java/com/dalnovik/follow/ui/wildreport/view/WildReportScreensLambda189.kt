/*
 * Turns one captured label and action into a lazy-list item callback. The label, the action, the
 * item scope, the composer and the change mask go to one of five labeled-item composables, chosen
 * by classId.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.punchpoint.view.addPunchPointLabeledItem
import com.dalnovik.follow.ui.punchpoint.view.editPunchPointLabeledItem
import com.dalnovik.follow.ui.scenicmaterials.remote.remoteScenicMaterialsLabeledItem

// classId picks which captured lambda body runs.
class WildReportScreensLambda189(
    val text: String,
    val action: Function0<*>,
    val classId: Int,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val id = classId
        val scope = p1 as LazyItemScope
        val composer = p2 as Composer
        // Every branch needs the same argument casts, so they run once before the dispatch. Any
        // classId outside 0 to 3 renders wildReportLabeledListItem.
        val changed = p3 as Int
        return when (id) {
            0 -> wildReportLabeledItem(text, action, scope, composer, changed)
            1 -> addPunchPointLabeledItem(text, action, scope, composer, changed)
            2 -> editPunchPointLabeledItem(text, action, scope, composer, changed)
            3 -> remoteScenicMaterialsLabeledItem(text, action, scope, composer, changed)
            else -> wildReportLabeledListItem(text, action, scope, composer, changed)
        }
    }
}
