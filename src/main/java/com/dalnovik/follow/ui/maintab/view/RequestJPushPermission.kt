/*
 * Requests JPush's required permissions, but only for a non-null activity.
 */
package com.dalnovik.follow.ui.maintab.view

import android.app.Activity
import cn.jpush.android.api.JPushInterface

fun requestJPushPermission(activity: Activity?) {
    activity?.let { act ->
        JPushInterface.requestRequiredPermission(act)
    }
}
