/*
 * Starts location work when either fine or coarse location permission is already granted, and
 * otherwise hands off to the supplied permission check.
 */
package com.dalnovik.follow.ui.locationreport.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

public suspend fun checkLocationAndStart(context: Context, onStartLocation: () -> Unit, locationPermissionCheck: () -> Unit) {
    val hasFineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    val hasCoarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    // Coarse permission alone is enough, and the early return means exactly one of the two
    // callbacks runs.
    if (hasFineLocation || hasCoarseLocation) {
        onStartLocation()
        return
    }
    locationPermissionCheck()
}
