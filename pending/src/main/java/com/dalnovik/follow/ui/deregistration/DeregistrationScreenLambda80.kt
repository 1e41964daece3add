/*
 * Renders one label/value row with a highlight flag, taking the Composer and Int changed flags
 * from the two arguments. kind 0 picks the deregistration row and any other value the drone order
 * delivery row.
 */
package com.dalnovik.follow.ui.deregistration

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.dronedock.delivery.droneOrderDeliveryInfoRowLambda

class DeregistrationScreenLambda80(
    val label: String,
    val value: String,
    val kind: Int,
    val highlighted: Boolean,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        return when (kind) {
            0 -> deregistrationInfoRowLambda(label, value, highlighted, composer, changed)
            else -> droneOrderDeliveryInfoRowLambda(label, value, highlighted, composer, changed)
        }
    }
}
