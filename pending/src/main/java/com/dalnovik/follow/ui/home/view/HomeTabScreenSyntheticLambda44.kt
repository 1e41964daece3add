/*
 * Forwards two captured actions into one of six column-content composables, selected by classId.
 * When the runtime calls invoke with a ColumnScope, a Composer and an Int, each argument is cast
 * in that order and passed to the target after the actions. The actions keep their constructor
 * order in every branch, so firstAction always lands first.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.home.dialog.permissionRequiredDialogColumnContent
import com.dalnovik.follow.ui.pmproject.view.pmProjectDetailColumnContent
import com.dalnovik.follow.ui.project.view.projectDetailColumnContent
import com.dalnovik.follow.ui.wildreport.view.wildReportColumnContent

// Shared column content lambda holder; classId selects which screen's lambda body runs.
class HomeTabScreenSyntheticLambda44(
    val firstAction: () -> Unit,
    val secondAction: () -> Unit, val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The casts throw if the arguments arrive in another order. The Int is forwarded unchanged.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The constructor is public, so any Int can arrive here. Ids 0 to 4 name specific targets,
        // and every other value ends in the wild report content.
        return when (classId) {
            0 -> {
                p1 as ColumnScope
                p2 as Composer
                p3 as Int
                homeTabFirstColumnContent(firstAction, secondAction, p1, p2, p3)
            }

            1 -> {
                p1 as ColumnScope
                p2 as Composer
                p3 as Int
                permissionRequiredDialogColumnContent(firstAction, secondAction, p1, p2, p3)
            }

            2 -> {
                p1 as ColumnScope
                p2 as Composer
                p3 as Int
                homeTabSecondColumnContent(firstAction, secondAction, p1, p2, p3)
            }

            3 -> {
                p1 as ColumnScope
                p2 as Composer
                p3 as Int
                pmProjectDetailColumnContent(firstAction, secondAction, p1, p2, p3)
            }

            4 -> {
                p1 as ColumnScope
                p2 as Composer
                p3 as Int
                projectDetailColumnContent(firstAction, secondAction, p1, p2, p3)
            }

            else -> {
                p1 as ColumnScope
                p2 as Composer
                p3 as Int
                wildReportColumnContent(firstAction, secondAction, p1, p2, p3)
            }
        }
    }
}
