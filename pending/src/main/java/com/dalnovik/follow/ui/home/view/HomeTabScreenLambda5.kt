/*
 * Handles a single callback result in one of two ways chosen by classId. Tag 1 expects a Boolean
 * permission result: true asks the home view model for location info, false shows a toast, and in
 * both cases the permission state is reset to a fresh PermissionRequestState. Every other tag
 * expects an Int, stores it as the reminder minutes and sets a Boolean state to false.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.MutableState
import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import com.dalnovik.follow.utils.PermissionRequestManager.PermissionRequestState

class HomeTabScreenLambda5(
    @JvmField val model: HomeViewModel,
    @JvmField val state: MutableState<*>,
    @JvmField val classId: Int
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        // Tag 0 and the else branch run identical code.
        when (classId) {
            0 -> {
                val intValue = obj as Int
                model.updateReminderMinutes(intValue)
                (state as MutableState<Boolean>).value = false
                return Unit
            }
            1 -> {
                if (obj as Boolean) {
                    val homeViewModel = model
                    homeViewModel.getLocationInfo(HomeTabScreenLambda11(homeViewModel, 4))
                } else {
                    Toaster.show("\u9700\u8981\u4f4d\u7f6e\u6743\u9650\u624d\u80fd\u4e0a\u62a5\u4f4d\u7f6e")
                }
                (state as MutableState<PermissionRequestState>).value = PermissionRequestState()
                return Unit
            }
            else -> {
                val intValue = obj as Int
                model.updateReminderMinutes(intValue)
                (state as MutableState<Boolean>).value = false
                return Unit
            }
        }
    }
}
