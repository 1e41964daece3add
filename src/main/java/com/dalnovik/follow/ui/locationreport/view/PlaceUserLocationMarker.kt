/*
 * Shows the user's current position from uiState on the map. It records the position, replaces the
 * previous location marker with a new one, then animates the camera there at zoom 16. Nothing
 * happens until the map exists and both coordinates are non-null.
 */
package com.dalnovik.follow.ui.locationreport.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.MutableState
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.dalnovik.follow.R
import com.dalnovik.follow.ui.locationreport.viewmodel.LocationReportUiState

public suspend fun placeUserLocationMarker(context: Context, uiState: LocationReportUiState, aMapState: MutableState<AMap?>, userLocationState: MutableState<LatLng?>, locationMarkerState: MutableState<Marker?>) {
    val aMap = aMapState.value ?: return
    val lat = uiState.currentLatitude ?: return
    val lng = uiState.currentLongitude ?: return
    val latLng = LatLng(lat, lng)
    // The position is stored before any marker work, so it is kept even when the icon falls back
    // to the default.
    userLocationState.value = latLng
    // 移除当前用户位置标记
    locationMarkerState.value?.remove()
    // 创建标记的图标
    val bmp = try {
        val drawable = context.getDrawable(R.mipmap.ic_location_report)
        // A BitmapDrawable supplies its bitmap directly, and any other drawable is decoded from
        // the resource; an exception or a null decode leads to the default marker icon.
        if (drawable is BitmapDrawable) drawable.bitmap else BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_location_report)
    } catch (e: Exception) { null }
    val bitmapDescriptor = if (bmp != null) BitmapDescriptorFactory.fromBitmap(bmp) else BitmapDescriptorFactory.defaultMarker()
    // 添加标记
    val markerOptions = MarkerOptions().position(latLng).icon(bitmapDescriptor).anchor(0.5f, 1f)
    // Anchor (0.5, 1) puts the bottom centre of the icon on the position, and the returned marker
    // is kept so the next call can remove it.
    locationMarkerState.value = aMap.addMarker(markerOptions)
    // 移动地图中心到用户当前位置
    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
}
