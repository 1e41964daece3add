/*
 * Adapts a composable call for a drone dock order to a two-argument function: it casts the first
 * argument to Composer and ignores the second.
 */
package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

class DroneDockScreenLambda40(
    val order: DroneDockOrder,
    val model: DroneDockViewModel,
    val changed: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(arg: Any?, arg1: Any?): Any? {
        val id = classId
        val composer = arg as Composer
        return when (id) {
            // classId 0 draws the order card, and any other value draws the order actions; both
            // use the changed value captured at construction.
            0 -> recomposeOrderCard(order, model, composer, changed)
            else -> {
                val model = this.model
                val changed = this.changed
                recomposeOrderActions(order, model, composer, changed)
            }
        }
    }
}
