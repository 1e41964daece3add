/*
 * Redraws the map's single location marker from the current position and icon states.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.runtime.State
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions

/**
 * 单例标记：清除旧 marker 后只添加一个，避免重复点；锚点 0.5/1 位于图标底部中心
 */
fun updateMarker(
    markerLatLng: LatLng?,
    aMap: State<AMap?>,
    markerDescriptor: State<BitmapDescriptor?>
) {
    // Without a map yet, the call does nothing and nothing is cleared.
    val map = aMap.value ?: return
    // Clears every overlay on the map, so a null position or icon leaves it empty.
    map.clear()
    if (markerLatLng != null && markerDescriptor.value != null) {
        map.addMarker(
            MarkerOptions()
                .position(markerLatLng)
                .icon(markerDescriptor.value ?: BitmapDescriptorFactory.defaultMarker())
                .anchor(0.5f, 1f)
        )
    }
}
