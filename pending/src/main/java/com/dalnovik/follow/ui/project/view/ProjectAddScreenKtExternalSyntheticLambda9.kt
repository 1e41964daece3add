/*
 * Holds the scenic list, the chosen scenic and two callbacks. When invoked with a ColumnScope, a
 * Composer and an Int, it passes them on to the add or edit menu-item function and returns that
 * function's result.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.ScenicInfo

// classId picks the add screen (0) or the edit screen (any other value) as the menu content target.
class ProjectAddScreenKtExternalSyntheticLambda9(
    val scenicList: List<Any?>,
    val onDismiss: Function0<Any?>,
    val onScenicSelect: Function1<Any?, Any?>,
    val selectedScenic: ScenicInfo,
    val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (classId) {
            0 -> {
                // The three arguments are cast in a fixed order: scope, then composer, then the
                // Int. A caller that passes them in any other order gets a ClassCastException.
                val scope = o as ColumnScope
                val composer = o1 as Composer
                val changed = o2 as Int
                return projectAddScenicMenuItems(
                    scenicList, onDismiss, onScenicSelect, selectedScenic, scope, composer, changed
                )
            }
            else -> {
                // These are the same casts as in the add branch, so both targets need the same
                // three trailing parameters.
                val scope = o as ColumnScope
                val composer = o1 as Composer
                val changed = o2 as Int
                return projectEditScenicMenuItems(
                    scenicList, onDismiss, onScenicSelect, selectedScenic, scope, composer, changed
                )
            }
        }
    }
}
