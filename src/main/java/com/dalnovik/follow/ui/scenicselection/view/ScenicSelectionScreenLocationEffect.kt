/*
 * Starts location at once when the view model reports the permission, and otherwise runs the
 * supplied check, so each call takes exactly one path.
 */
package com.dalnovik.follow.ui.scenicselection.view

import com.dalnovik.follow.ui.scenicselection.viewmodel.ScenicSelectionViewModel

internal fun locationStartOrCitySearch(
    viewModel: ScenicSelectionViewModel,
    locationPermissionCheck: () -> Unit
) {
    // 检查定位权限
    val hasPermission = viewModel.hasLocationPermission()
    if (hasPermission) {
        viewModel.startLocation()
    } else {
        locationPermissionCheck()
    }
}
