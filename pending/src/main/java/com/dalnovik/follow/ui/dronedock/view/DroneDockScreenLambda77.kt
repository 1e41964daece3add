/*
 * Item content lambda for a lazy list that forwards the scope, Composer and change flags, with the
 * captured DroneDockState, to one of three item composables: id 0 and 1 pick the first two, any
 * other id the third.
 */
package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.dronedock.data.DroneDockState

/**
 * Shared list item lambda over the dock state; the class id selects which item content is drawn.
 */
class DroneDockScreenLambda77(
    val state: DroneDockState,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val id = classId
        // The casts run before dispatch, so a wrong argument type fails the same way for every id.
        val scope = p1 as LazyItemScope
        val composer = p2 as Composer
        val changed = p3 as Int
        return when (id) {
            0 -> `$r8$lambda$14oF8Y7kLfnR8YXVB7qfjFHHwmA`(state, scope, composer, changed)
            1 -> `$r8$lambda$bIW0wibDF_w6RwrBBvE1vus5kns`(state, scope, composer, changed)
            else -> `$r8$lambda$pskjslA7ASJW5dR4Hb9xdSu1u3g`(state, scope, composer, changed)
        }
    }
}
