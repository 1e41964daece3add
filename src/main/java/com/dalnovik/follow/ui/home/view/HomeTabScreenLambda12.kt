/*
 * Provides an app-closing action for both classIds: each calls finishAffinity on the captured
 * Activity, and when that Activity is null it does nothing and still returns Unit.
 */
package com.dalnovik.follow.ui.home.view

import android.app.Activity

class HomeTabScreenLambda12(val activity: Activity?, val classId: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                val activity = activity
                if (activity != null) {
                    activity.finishAffinity()
                }
                Unit
            }
            else -> {
                val activity = activity
                if (activity != null) {
                    activity.finishAffinity()
                }
                Unit
            }
        }
    }
}
