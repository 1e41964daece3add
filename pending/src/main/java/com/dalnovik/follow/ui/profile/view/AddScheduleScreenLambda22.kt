/*
 * Acts as one no-argument callback over a single ProfileInfoViewModel, with classId selecting one
 * of seven actions. Ids 0 and 1 call view model methods directly and return Unit. Ids 2 to 5 and
 * every larger id return whatever the matching companion click handler returns.
 */
package com.dalnovik.follow.ui.profile.view

import com.dalnovik.follow.ui.profile.viewmodel.ProfileInfoViewModel

/**
 * 多个 [ProfileInfoViewModel] 回调共用的实现，由 [classId] 选择执行的操作
 */
class AddScheduleScreenLambda22(
    private val viewModel: ProfileInfoViewModel,
    private val classId: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (classId) {
            // The selected order number is cleared before navigating back.
            0 -> {
                viewModel.setSelectedOrderNumber(null)
                viewModel.navigateBack()
                return Unit
            }
            1 -> {
                viewModel.getProfileInfo()
                return Unit
            }
            2 -> return ProfileInfoViewModel.onEditProfileClick(viewModel)
            3 -> return ProfileInfoViewModel.onOrderListClick(viewModel)
            4 -> return ProfileInfoViewModel.onSettingsClick(viewModel)
            // Ids 5 and below are matched explicitly; any other value triggers logout.
            5 -> return ProfileInfoViewModel.onFeedbackClick(viewModel)
            else -> return ProfileInfoViewModel.onLogoutClick(viewModel)
        }
    }
}
