/*
 * Passes only successful fixes to onSuccess and shuts down its client after the first callback,
 * whether or not it succeeded.
 */
package com.dalnovik.follow.ui.punchpoint.view

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener

internal class StartLocationListener(
    private val client: AMapLocationClient,
    private val onSuccess: (AMapLocation) -> Unit
) : AMapLocationListener {
    override fun onLocationChanged(location: AMapLocation?) {
        // In the AMap location SDK, errorCode 0 means success; null or failed results are dropped,
        // so onSuccess may never run.
        if (location != null && location.errorCode == 0) {
            onSuccess(location)
        }
        // One-shot location: release the client after the first callback
        client.stopLocation()
        client.onDestroy()
    }
}
