/*
 * Wraps HomeViewModel actions as zero-argument functions, one per classId, most of them calling a
 * single view model method and returning Unit. Several classIds share an action: 0 and 15, 1 and
 * the else branch, 3 and 9, and 7 and 16. Case 6 chains into HomeTabScreenLambda11 case 3 to
 * format a location. Case 11 is the callback that HomeTabScreenLambda11 registers with
 * GlobalAuthDialogManager.
 */
package com.dalnovik.follow.ui.home.view

import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel

class HomeTabScreenLambda2(val viewModel: HomeViewModel, val classId: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                viewModel.hideOnlineStatusSwitchDialog()
                return Unit
            }
            1 -> {
                viewModel.hideLocationReportSuccessDialog()
                return Unit
            }
            2 -> {
                viewModel.goToPermissionApply()
                return Unit
            }
            3 -> {
                viewModel.toScenicSelection()
                return Unit
            }
            4 -> {
                viewModel.hideLocationTimeoutDialog()
                return Unit
            }
            5 -> {
                viewModel.startLocationReport()
                return Unit
            }
            6 -> {
                val model = viewModel
                // The location result is formatted as the address, a newline, then latitude and
                // longitude before updateLocationInfo receives it.
                model.getLocationInfo(HomeTabScreenLambda11(model, 3))
                return Unit
            }
            7 -> {
                viewModel.switchOnlineStatus()
                return Unit
            }
            8 -> {
                viewModel.toAddTask()
                return Unit
            }
            9 -> {
                viewModel.toScenicSelection()
                return Unit
            }
            10 -> {
                // The page here is a fixed string, whereas HomeTabScreenLambda11 case 2 opens the
                // uri taken from a PermissionEntity.
                viewModel.openPage("message_center")
                return Unit
            }
            11 -> {
                val model = viewModel
                model.hidePermissionRequiredDialog()
                model.hideScenicSelectionDialog()
                return Unit
            }
            // These two cases return the helper's result instead of Unit.
            12 -> return HomeViewModel.runPendingAction(viewModel)
            13 -> return HomeViewModel.runFollowUpAction(viewModel)
            14 -> {
                viewModel.showOnlineStatusSwitchDialog()
                return Unit
            }
            15 -> {
                viewModel.hideOnlineStatusSwitchDialog()
                return Unit
            }
            16 -> {
                viewModel.switchOnlineStatus()
                return Unit
            }
            else -> {
                viewModel.hideLocationReportSuccessDialog()
                return Unit
            }
        }
    }
}
