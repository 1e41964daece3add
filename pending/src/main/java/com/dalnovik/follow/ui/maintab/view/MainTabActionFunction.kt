/*
 * Wraps no-argument MainTabViewModel calls as a Function0 chosen by the classId fixed at
 * construction, so one class can serve as several callbacks. Ids 0–5 run for effect and yield
 * Unit; id 6 and any other id return the model's result.
 */
package com.dalnovik.follow.ui.maintab.view

import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.maintab.viewmodel.MainTabViewModel

// Runs the main-tab action selected by classId.
class MainTabActionFunction(
    private val model: MainTabViewModel,
    private val classId: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                model.startDownload()
            }

            1 -> {
                model.scanCode()
            }

            2 -> {
                model.dismissUpdateDialog()
            }

            3 -> {
                model.hideScanDialog()
            }

            4 -> {
                model.getLocationForMultiVerify(
                    callback = MainTabLocationFunction(model, 0),
                )
            }

            5 -> {
                Toaster.show("缺少定位权限，功能无法进行")
                model.hideMultiVerifyScenicSpotSheet()
            }

            6 -> {
                return model.hasLocationPermission()
            }

            else -> {
                // Every id outside 0–6, negatives included, ends up here.
                return model._checkAndShowPermissionDialog()
            }
        }
        // Only ids 0–5 reach this return.
        return Unit
    }
}
