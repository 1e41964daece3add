/*
 * Delegates the entry version check to checkVersionForHome.
 */
package com.dalnovik.follow.ui.maintab.view

import com.dalnovik.follow.ui.maintab.viewmodel.MainTabViewModel

fun checkVersionOnEntry(viewModel: MainTabViewModel) {
    viewModel.checkVersionForHome()
}
