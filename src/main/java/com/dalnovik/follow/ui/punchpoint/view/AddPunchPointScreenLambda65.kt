/*
 * Only classId 0 has a branch, and it ignores the event; any other id matches no branch, so every
 * event passes with no effect.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** 不处理任何生命周期事件的观察者，按 classId 分派。 */
class AddPunchPointScreenLambda65(val classId: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (classId) {
            0 -> Unit
        }
    }
}
