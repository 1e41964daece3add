package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.dronedock.data.DroneDockState
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

/**
 * Shared list item lambda over the dock state and its view model; the class id selects the item content.
 */
class DroneDockScreenLambda80(
    val state: DroneDockState,
    val viewModel: DroneDockViewModel,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val id = classId
        // All casts happen before dispatch, so a bad argument type fails whatever the id.
        val scope = p1 as LazyItemScope
        val composer = p2 as Composer
        val changed = p3 as Int
        // Only id 0 is matched exactly, and any other id draws the second item content.
        return when (id) {
            0 -> `$r8$lambda$wbqIwYPdLS12Ypa1gjM_5I0_QbY`(state, viewModel, scope, composer, changed)
            else -> `$r8$lambda$J_ig3ZlrW_BrthlZ_uh_e9AQBXE`(state, viewModel, scope, composer, changed)
        }
    }
}
