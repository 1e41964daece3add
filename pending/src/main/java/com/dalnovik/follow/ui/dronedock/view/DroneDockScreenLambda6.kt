/*
 * Binds an order to one of three composable row or item bodies. It takes a scope, a Composer and
 * an int in that order and returns the callee's result.
 */
package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder

class DroneDockScreenLambda6(
    val order: DroneDockOrder,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(arg: Any?, arg1: Any?, arg2: Any?): Any? {
        // classId 0 and 1 need a RowScope and draw the primary and secondary row content. Any
        // other value needs a LazyItemScope, so passing a RowScope there fails with
        // ClassCastException.
        return when (classId) {
            0 -> {
                val scope = arg as RowScope
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                orderRowContent(order, scope, composer, intValue)
            }
            1 -> {
                val scope = arg as RowScope
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                orderSecondaryRowContent(order, scope, composer, intValue)
            }
            else -> {
                val scope = arg as LazyItemScope
                val composer = arg1 as Composer
                val intValue = arg2 as Int
                orderLazyItemContent(order, scope, composer, intValue)
            }
        }
    }
}
