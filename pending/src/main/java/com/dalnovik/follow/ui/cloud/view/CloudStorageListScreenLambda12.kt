/*
 * Holds the arguments of a breadcrumb composable so Compose can run it again on its own when its
 * scope restarts. The value captured in changed is the parent's flag word. It goes out with bit 0
 * set, the force bit, so the breadcrumb recomposes. The Int that the recomposer passes to invoke
 * is ignored.
 */
package com.dalnovik.follow.ui.cloud.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.task.view.CloudStorageListForTaskScreenKt
import com.dalnovik.follow.utils.DebounceClickHandler

// Restarts the breadcrumb composable of the cloud list (0) or of the task cloud list (other ids).
class CloudStorageListScreenLambda12(
    list: List<Any?>,
    function0: Function0<Unit>,
    function1: Function1<Any?, Unit>,
    clickHandler: DebounceClickHandler,
    i: Int,
    classId: Int
) : Function2<Composer, Int, Unit> {
    private val breadcrumbs: List<Any?> = list
    private val changed: Int = i
    private val clickHandler: DebounceClickHandler = clickHandler
    private val onHome: Function0<Unit> = function0
    private val onItemClick: Function1<Any?, Unit> = function1
    /**
     * Fixed for each instance, so a given instance always restarts the same one of the two
     * screens.
     */
    private val classId: Int = classId

    override fun invoke(composer: Composer, i: Int) {
        when (this.classId) {
            0 -> {
                // ORing with 1 marks the call as forced. updateChangedFlags then adjusts the word
                // for the restarted call.
                val changedFlags = updateChangedFlags(this.changed or 1)
                CloudStorageListScreenKt.CloudBreadcrumb(this.breadcrumbs, this.onHome, this.onItemClick, this.clickHandler, composer, changedFlags)
            }
            else -> {
                val changedFlags2 = updateChangedFlags(this.changed or 1)
                CloudStorageListForTaskScreenKt.CloudBreadcrumb(this.breadcrumbs, this.onHome, this.onItemClick, this.clickHandler, composer, changedFlags2)
            }
        }
    }
}
