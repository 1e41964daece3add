/*
 * Routes a text and two callbacks to one of five composable bodies, four on this screen and one in
 * the permission dialog, always forwarding the Composer and changed flags from the call.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.common.dialog.PermissionRequestDialogKt

// ktlint-disable
// @formatter:off
/** Composable content lambda over a text and two actions; [variant] selects which body is invoked. */
class TextActionsContentLambda(
    val text: String,
    val onFirst: Function0<*>,
    val onSecond: Function0<*>,
    val variant: Int,
) : Function2<Any?, Any?, Any> {
    /**
     * Variants 0 through 3 are matched exactly; any other value, not only 4, selects the buttons
     * content.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any =
        when (variant) {
            0 -> ScenicQueueScreenKt.textActionsContent(this.text, this.onFirst, this.onSecond, p1 as Composer, p2 as Int)
            // The only branch that calls into another file's composable.
            1 -> PermissionRequestDialogKt.permissionDialogContent(this.text, this.onFirst, this.onSecond, p1 as Composer, p2 as Int)
            2 -> ScenicQueueScreenKt.textActionsTitleContent(this.text, this.onFirst, this.onSecond, p1 as Composer, p2 as Int)
            3 -> ScenicQueueScreenKt.textActionsBodyContent(this.text, this.onFirst, this.onSecond, p1 as Composer, p2 as Int)
            else -> ScenicQueueScreenKt.textActionsButtonsContent(this.text, this.onFirst, this.onSecond, p1 as Composer, p2 as Int)
        }
}
