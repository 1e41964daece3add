/*
 * Captures the arguments of one of four item-style composables and makes that call again on
 * invoke, with switching_field choosing which one. Each public constructor takes its parameters in
 * the order its target callee uses, and the shared fields hand them back in that order. The stored
 * changed and defaults are used, and the flags passed to invoke are ignored.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneDeliveryDesignKt
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMediaStyleKt

class WildReportScreensLambda168 private constructor(
    // Selects which of the shared lambda bodies this instance runs.
    val switching_field: Int,
    val icon: ImageVector?,
    val text: String?,
    val selected: Boolean,
    val modifier: Modifier?,
    val onClick: Function0<*>?,
    val changed: Int,
    val defaults: Int,
) : Function2<Composer, Int, Any?> {

    /**
     * The parameter order matches wildReportItem, and the tag is always 0.
     */
    constructor(icon: ImageVector?, text: String?, selected: Boolean, modifier: Modifier?, onClick: Function0<Unit>?, changed: Int, defaults: Int) :
        this(0, icon, text, selected, modifier, onClick, changed, defaults)

    constructor(text: String?, selected: Boolean, modifier: Modifier?, icon: ImageVector?, onClick: Function0<Unit>?, changed: Int, defaults: Int) :
        this(2, icon, text, selected, modifier, onClick, changed, defaults)

    /**
     * The caller supplies the tag, so this constructor is the only way to reach tag 1 or the else
     * branch.
     */
    constructor(text: String?, selected: Boolean, onClick: Function0<Unit>?, modifier: Modifier?, icon: ImageVector?, changed: Int, defaults: Int, switchingField: Int) :
        this(switchingField, icon, text, selected, modifier, onClick, changed, defaults)

    override fun invoke(composer: Composer, flags: Int): Any? {
        when (switching_field) {
            0 -> return WildReportScreensKt.wildReportItem(icon, text, selected, modifier, onClick, composer, changed, defaults)
            // Sets the lowest bit of changed before passing it through updateChangedFlags, so 6
            // becomes 7. Tag 0 skips this step and returns the callee's result instead of Unit.
            1 -> DroneDeliveryDesignKt.DeliveryDesignPrimary(text, selected, onClick, modifier, icon, composer, updateChangedFlags(changed or 1), defaults)
            2 -> RemoteDroneMediaStyleKt.RemoteMediaLink(text, selected, modifier, icon, onClick, composer, updateChangedFlags(changed or 1), defaults)
            else -> RemoteDroneMediaStyleKt.RemoteMediaPrimary(text, selected, onClick, modifier, icon, composer, updateChangedFlags(changed or 1), defaults)
        }
        return Unit
    }
}
