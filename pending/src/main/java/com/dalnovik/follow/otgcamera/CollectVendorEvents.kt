/*
 * Turns each event from a vendor camera adapter's stream into a short text message and passes it
 * to showVendorEvent, one at a time in arrival order.
 */
package com.dalnovik.follow.otgcamera

import cn.dalnovik.flyotg.vendor.VendorCameraAdapter

internal suspend fun OtgCameraController.collectVendorEvents(adapter: VendorCameraAdapter) {
        // Collection suspends the caller until the stream ends or the coroutine is cancelled.
        adapter.events().collect { event ->
            when (event) {
                is VendorCameraEvent.FileAdded -> showVendorEvent("new file: ${event.name}")
                is VendorCameraEvent.PropertyChanged -> showVendorEvent("property ${event.code}")
                is VendorCameraEvent.Error -> showVendorEvent("vendor error: ${event.error.message}")
                is VendorCameraEvent.Raw -> showVendorEvent("aux event ${event.eventCode}")
                VendorCameraEvent.Connected -> showVendorEvent("camera connected")
                VendorCameraEvent.Disconnected -> showVendorEvent("camera disconnected")
            }
        }
}
