/*
 * Forwards a captured callback and Int to one of four content functions picked by classId. The
 * scope, Composer and Int that Compose supplies at call time are added to them.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.material.view.materialListColumnContent
import com.dalnovik.follow.ui.profile.view.profileInfoListItem
import com.dalnovik.follow.ui.sample.view.sampleListColumnContent

// classId selects which screen's composable content receives the captured callback and value.
class TaskListScreenKtExternalSyntheticLambda28(
    @JvmField val callback: Function1<*, *>,
    @JvmField val value: Int,
    @JvmField val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Takes value before callback and fixes classId to 2, the only branch that expects a
     * LazyItemScope.
     */
    constructor(value: Int, callback: Function1<*, *>) : this(callback, value, 2)

    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        return when (classId) {
            0 -> taskListColumnContent(callback, value, arg1 as ColumnScope, arg2 as Composer, arg3 as Int)
            1 -> materialListColumnContent(callback, value, arg1 as ColumnScope, arg2 as Composer, arg3 as Int)
            // This target takes value before callback, the reverse order of the other three.
            2 -> profileInfoListItem(value, callback, arg1 as LazyItemScope, arg2 as Composer, arg3 as Int)
            else -> sampleListColumnContent(callback, value, arg1 as ColumnScope, arg2 as Composer, arg3 as Int)
        }
    }
}
