/*
 * Wraps a TravelAlbumDetailViewModel as a no-argument callback that runs one of four view model
 * actions, picked by classId.
 */
package com.dalnovik.follow.ui.travelalbum.view

import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumDetailViewModel

/** View model callback; [classId] selects which action runs. */
class TravelAlbumDetailScreenLambda0(
    private val viewModel: TravelAlbumDetailViewModel,
    private val classId: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                viewModel.navigateBackWithRefresh()
                // Unit is returned in place of the navigation call's result; any classId besides
                // 0, 1 and 2 runs dismissAction.
                Unit
            }
            1 -> TravelAlbumDetailViewModel.retryAction(viewModel)
            2 -> TravelAlbumDetailViewModel.confirmAction(viewModel)
            else -> TravelAlbumDetailViewModel.dismissAction(viewModel)
        }
    }
}
