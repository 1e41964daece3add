/*
 * Calls one of four composables that all take the same callback and Boolean flag. classId chooses
 * which one, and the runtime's Composer and Int are passed straight through.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.cooperationorder.view.referralOrderSelectContent
import com.dalnovik.follow.ui.profile.view.profileInfoContent
import com.dalnovik.follow.ui.setting.dialog.versionUpdateDialogContent

// Composable callback shared by several screens; classId selects the body that runs.
internal class TaskDetailLambda18(
    private val classId: Int,
    private val flag: Boolean,
    private val onEvent: () -> Unit
) : Function2<Any?, Any?, Unit> {
    /**
     * The short constructor always builds the profileInfoContent variant (classId 2). Classes 0, 1
     * and 3 can only be built with the primary constructor.
     */
    constructor(onEvent: () -> Unit, flag: Boolean) : this(2, flag, onEvent)

    override fun invoke(p1: Any?, p2: Any?) {
        val p1 = p1 as Composer
        val p2 = p2 as Int
        when (classId) {
            0 -> taskDetailDialogContent(
                onEvent, flag,
                p1, p2
            )
            1 -> referralOrderSelectContent(
                onEvent, flag,
                p1, p2
            )
            2 -> profileInfoContent(
                onEvent, flag,
                p1, p2
            )
            else -> versionUpdateDialogContent(
                onEvent, flag,
                p1, p2
            )
        }
    }
}
