/*
 * Reacts to a yes/no location permission result. When it is granted, the view model is asked for a
 * location: branch 0 calls getCurrentLocation with a callback, and the other branch calls
 * locateToCurrent. When it is denied, a toast is shown and this app's system settings page is
 * opened.
 */
package com.dalnovik.follow.ui.punchpoint.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel

class AddPunchPointScreenLambda39(
    @JvmField val model: AddPunchPointViewModel,
    @JvmField val context: Context,
    // Selects which of the merged lambdas this instance runs.
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        val unit = Unit
        // The argument must be a Boolean; any other type throws ClassCastException here, before
        // either branch runs.
        val granted = obj as Boolean
        val i = this.classId
        val context = this.context
        val addPunchPointViewModel = this.model
        when (i) {
            0 -> {
                if (granted) {
                    addPunchPointViewModel.getCurrentLocation(AddPunchPointScreenLambda62(0))
                } else {
                    // The toast says that location permission was not granted and asks the user to
                    // turn it on in settings.
                    Toaster.show("定位权限未授予，请在设置中开启")
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    // A package URI built from this app's package name makes the settings screen
                    // open on this app's own details page.
                    intent.setData(Uri.fromParts("package", context.packageName, null))
                    context.startActivity(intent)
                }
            }
            else -> {
                if (granted) {
                    addPunchPointViewModel.locateToCurrent()
                } else {
                    Toaster.show("定位权限未授予，请在设置中开启")
                    val intent2 = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    intent2.setData(Uri.fromParts("package", context.packageName, null))
                    context.startActivity(intent2)
                }
            }
        }
        return unit
    }
}
