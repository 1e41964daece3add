/*
 * Registers a lifecycle observer on the given owner when run as a disposable effect body, then
 * returns an object carrying that owner and observer. Both branches do the same steps and differ
 * only in the numeric ids passed to AddPunchPointScreenLambda65 and AppNavHostOnDispose.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import com.dalnovik.follow.navigation.AppNavHostOnDispose

class AddPunchPointScreenLambda21(
    @JvmField val owner: LifecycleOwner,
    // Selects which of the merged lambdas this instance runs.
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        val i = this.classId
        val lifecycleOwner = this.owner
        when (i) {
            0 -> {
                obj as DisposableEffectScope
                val observer = AddPunchPointScreenLambda65(0)
                // The observer is added before the returned object is built, so that object always
                // holds an observer that is already registered on this owner's lifecycle.
                lifecycleOwner.lifecycle.addObserver(observer)
                return AppNavHostOnDispose(4, lifecycleOwner, observer)
            }
            else -> {
                obj as DisposableEffectScope
                val observer2 = AddPunchPointScreenLambda65(1)
                lifecycleOwner.lifecycle.addObserver(observer2)
                return AppNavHostOnDispose(5, lifecycleOwner, observer2)
            }
        }
    }
}
