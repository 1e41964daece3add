/*
 * Adapts five composable bodies to the Function3 shape that scoped content slots call with a
 * scope, a Composer and changed flags. The constructor captures a tab index, a no-argument
 * callback and a one-argument callback. invoke casts the incoming arguments and forwards them,
 * with those captured values, to the body that classId picks, and returns that body's result.
 */
package com.dalnovik.follow.ui.maintab.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.cloud.view.cloudStorageListContent
import com.dalnovik.follow.ui.cloud.view.cloudStorageListItem
import com.dalnovik.follow.ui.task.view.cloudStorageListForTaskContent
import com.dalnovik.follow.ui.task.view.cloudStorageListForTaskItem

// One class shared by several scope-receiving composable lambdas; classId selects the body.
class MainTabScreenLambda1(
    @JvmField val tabIndex: Int,
    @JvmField val classId: Int,
    @JvmField val currentScenicName: Function0<Unit>,
    @JvmField val vmDelegate: Function1<Any?, Unit>
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (classId) {
            0 -> {
                // Only this branch expects a RowScope. Every other classId casts p1 to
                // ColumnScope, so pairing a classId with the wrong scope type throws
                // ClassCastException.
                val scope = p1 as RowScope
                val composer = p2 as Composer
                // The Int in p3 is the Compose changed bitmask, and it is passed on unaltered.
                val changed = p3 as Int
                mainTabRowItem(currentScenicName, vmDelegate, tabIndex, scope, composer, changed)
            }
            1 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                cloudStorageListItem(currentScenicName, vmDelegate, tabIndex, scope, composer, changed)
            }
            2 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                cloudStorageListContent(currentScenicName, vmDelegate, tabIndex, scope, composer, changed)
            }
            3 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                cloudStorageListForTaskContent(currentScenicName, vmDelegate, tabIndex, scope, composer, changed)
            }
            else -> {
                // This branch is reached for classId 4 and for any unlisted value, such as 9, so
                // an unexpected id still renders the task item body.
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                cloudStorageListForTaskItem(currentScenicName, vmDelegate, tabIndex, scope, composer, changed)
            }
        }
    }
}
