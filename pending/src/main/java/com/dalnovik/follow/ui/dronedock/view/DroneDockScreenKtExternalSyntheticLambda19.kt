/*
 * Renders a selectable section inside a ColumnScope for one of three screens, chosen by classId: 0
 * gives the dock section, 1 the permission section, and any other value the transfer section. The
 * three arguments are cast to ColumnScope, Composer and Int. They are forwarded together with the
 * captured selection state, options list and onCheck callback, so an argument of any other type
 * throws ClassCastException.
 */
package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.permissionapply.view.PermissionApplyScreenKt
import com.dalnovik.follow.ui.travelalbum.view.WiredCameraTransferScreenKt

class `DroneDockScreenKt$$ExternalSyntheticLambda19`(
    /** Selects which screen's section this instance renders. */
    @JvmField val classId: Int,
    @JvmField val selection: MutableState<*>,
    @JvmField val options: List<*>,
    @JvmField val onCheck: Function1<*, *>,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The three-argument form fixes classId to 1, so instances built with it always render the
     * permission section.
     */
    constructor(selection: MutableState<*>, options: List<*>, onCheck: Function1<*, *>) :
        this(1, selection, options, onCheck)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                val columnScope = p1 as ColumnScope
                val composer = p2 as Composer
                // The Int argument is forwarded as the change flags without adjustment.
                val changed = p3 as Int
                return DroneDockScreenKt.dockSection(selection, options, onCheck, columnScope, composer, changed)
            }

            1 -> {
                val columnScope2 = p1 as ColumnScope
                val composer2 = p2 as Composer
                val changed = p3 as Int
                return PermissionApplyScreenKt.permissionSection(
                    selection, options, onCheck, columnScope2, composer2, changed,
                )
            }

            else -> {
                val columnScope3 = p1 as ColumnScope
                val composer3 = p2 as Composer
                val changed = p3 as Int
                return WiredCameraTransferScreenKt.transferSection(
                    selection, options, onCheck, columnScope3, composer3, changed,
                )
            }
        }
    }
}
