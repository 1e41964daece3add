/*
 * Renders the captured list with the Composer from the first argument and Int changed flags from
 * the second. kind 0 selects the deregistration list and any other value the drone order delivery
 * list.
 */
package com.dalnovik.follow.ui.deregistration

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.dronedock.delivery.droneOrderDeliveryListLambda

class DeregistrationScreenLambda61(
    val items: List<*>,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        return when (kind) {
            0 -> deregistrationListLambda(items, composer, changed)
            else -> droneOrderDeliveryListLambda(items, composer, changed)
        }
    }
}
