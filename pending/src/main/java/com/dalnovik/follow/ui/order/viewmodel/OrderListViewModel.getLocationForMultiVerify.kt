/*
 * A listener that turns one location result into either coordinates for the caller or a failure
 * toast that clears the pending verification, then stops the location client.
 */
package com.dalnovik.follow.ui.order.viewmodel

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.hjq.toast.Toaster

    /**
     * 定位成功时回调经纬度，失败时提示并清除待核销数据；收到定位结果后停止定位。
     */
    class GetLocationForMultiVerifyListener(
        private val onResult: (lat: Double, lng: Double) -> Unit,
        private val viewModel: OrderListViewModel,
        private val mLocationClient: AMapLocationClient
    ) : AMapLocationListener {
        override fun onLocationChanged(aMapLocation: AMapLocation?) {
            // A null result is ignored and leaves location running.
            aMapLocation ?: return
            if (aMapLocation.errorCode == 0) {
                onResult(aMapLocation.latitude, aMapLocation.longitude)
            } else {
                Toaster.show("定位失败：${aMapLocation.errorInfo}")
                viewModel._multiVerifyPendingData.value = null
            }
            // This runs after both branches, so every non-null result ends location updates.
            mLocationClient.stopLocation()
        }
    }
