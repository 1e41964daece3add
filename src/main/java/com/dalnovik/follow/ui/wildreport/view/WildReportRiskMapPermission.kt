/*
 * Makes sure location permission exists before the risk map loads. If neither fine nor coarse
 * location is granted, it launches a request for both through the given launcher. If either is
 * granted, it asks the view model to load straight away.
 */
package com.dalnovik.follow.ui.wildreport.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat

import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportRiskMapViewModel

internal suspend fun requestRiskMapLocation(
    context: Context,
    viewModel: WildReportRiskMapViewModel,
    permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
) {
    // Either permission is enough; coarse alone counts as granted.
    val hasPermission =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
    if (!hasPermission) {
        // On this path load is not called; the function returns right after launching the request.
        permissionLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ),
        )
    } else {
        viewModel.load()
    }
}
