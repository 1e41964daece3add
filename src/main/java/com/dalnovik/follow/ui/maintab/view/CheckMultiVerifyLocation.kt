/*
 * Does nothing while no multi-verify data is pending. With permission, it requests a location with
 * fetchScenicSpotsAndShowSheet as callback. Otherwise it runs locationPermissionCheck.
 */
package com.dalnovik.follow.ui.maintab.view

import androidx.compose.runtime.State
import com.dalnovik.follow.ui.maintab.viewmodel.MainTabViewModel

fun checkMultiVerifyLocation(
    model: MainTabViewModel,
    locationPermissionCheck: () -> Unit,
    multiVerifyPendingData: State<MainTabViewModel.MultiVerifyParseData?>,
) {
    multiVerifyPendingData.value?.let {
        if (model.hasLocationPermission()) {
            model.getLocationForMultiVerify(model::fetchScenicSpotsAndShowSheet)
        } else {
            locationPermissionCheck()
        }
    }
}
