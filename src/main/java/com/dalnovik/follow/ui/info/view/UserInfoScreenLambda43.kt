/*
 * A lifecycle observer that, on every ON_RESUME event, refreshes the current scenic name and then
 * the account info through the view model. This only happens if refreshOnResume was true at
 * construction. All other events are ignored.
 */
package com.dalnovik.follow.ui.info.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.dalnovik.follow.ui.info.viewmodel.UserInfoViewModel

internal class UserInfoScreenLambda43(
    private val refreshOnResume: Boolean,
    private val viewModel: UserInfoViewModel,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME && refreshOnResume) {
            viewModel.refreshCurrentScenicName()
            viewModel.refreshAccountInfo()
        }
    }
}
