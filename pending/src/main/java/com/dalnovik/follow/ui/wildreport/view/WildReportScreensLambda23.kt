/*
 * Restart lambda that calls a composable again with the captured texts, selection flag and change
 * mask. Only p1, the composer, is read, and p2 is ignored. classId 0 calls stepIndicatorRestart,
 * and any other value calls taskManagementEditorRestart.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.task.view.taskManagementEditorRestart

// classId picks which captured lambda body runs.
class WildReportScreensLambda23(
    val primaryText: String,
    val secondaryText: String,
    val changed: Int,
    val selected: Boolean,
    val classId: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val id = classId
        val composer = p1 as Composer
        return when (id) {
            0 -> stepIndicatorRestart(primaryText, secondaryText, selected, composer, changed)
            else -> taskManagementEditorRestart(primaryText, secondaryText, selected, composer, changed)
        }
    }
}
