/*
 * Replays a text and two callbacks into one of four composables on restart, always using the
 * changed flags captured at creation instead of the invocation's second argument.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.common.dialog.PermissionRequestDialogKt
import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneDeliveryDesignKt

// ktlint-disable
// @formatter:off
/** Recomposition restart callback; passes the captured [changed] flags instead of the invocation's. */
class TextActionsRestartLambda(
    val text: String,
    val onFirst: Function0<*>,
    val onSecond: Function0<*>,
    val changed: Int,
    val variant: Int,
) : Function2<Any?, Any?, Any> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any =
        when (variant) {
            0 -> ScenicQueueScreenKt.textActionsRestart(this.text, this.onFirst, this.onSecond, p1 as Composer, this.changed)
            1 -> {
                // Variants 1 and 2 set the lowest bit of the captured flags and pass the result
                // through Compose's updateChangedFlags before calling the composable; variants 0
                // and 3 hand the raw captured flags to this screen's restart functions.
                PermissionRequestDialogKt.PermissionRequestDialog(this.text, this.onFirst, this.onSecond, p1 as Composer, updateChangedFlags(this.changed or 1))
                Unit
            }
            2 -> {
                DroneDeliveryDesignKt.DeliveryDesignTopBar(this.text, this.onFirst, this.onSecond, p1 as Composer, updateChangedFlags(this.changed or 1))
                Unit
            }
            else -> ScenicQueueScreenKt.textActionsBarRestart(this.text, this.onFirst, this.onSecond, p1 as Composer, this.changed)
        }
}
