/*
 * Holds a context, a callback, the home view model and a state, and on invoke passes all four to
 * toggleOnlineStatus, then returns Unit.
 */
package com.dalnovik.follow.ui.home.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel

class HomeTabScreenLambda48(
    @JvmField val context: Context,
    @JvmField val function: Function0<*>,
    @JvmField val model: HomeViewModel,
    @JvmField val state: MutableState<*>,
    @JvmField val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Both branches make the same call, so every classId gives the same result.
        when (classId) {
            0 -> {
                toggleOnlineStatus(context, function, model, state)
                return Unit
            }
            else -> {
                toggleOnlineStatus(context, function, model, state)
                return Unit
            }
        }
    }
}
