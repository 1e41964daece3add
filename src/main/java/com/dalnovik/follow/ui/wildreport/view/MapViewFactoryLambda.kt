/*
 * Works as a map view factory: given a Context, it sets up the captured MapView's AMap for the
 * classId, writes that AMap into mapState so code reading the state can draw on it, and returns
 * the same MapView. Class 0 turns off all gestures and the zoom and scale controls. Any other
 * class hides the zoom, location and compass controls, styles the my-location layer, and enables
 * it.
 */
package com.dalnovik.follow.ui.wildreport.view

import android.content.Context
import android.graphics.Color
import androidx.compose.runtime.MutableState
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.MyLocationStyle

/**
 * 配置 MapView 的地图设置并把 AMap 写入状态后返回该 MapView。
 */
class MapViewFactoryLambda(
    private val mapView: MapView,
    private val mapState: MutableState<AMap?>,
    private val classId: Int
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        // The Context is only cast to check the argument type; the view is the captured one, not a
        // new one.
        val context = obj as Context
        when (classId) {
            0 -> {
                // 静态预览：关闭全部手势与控件
                val aMap = mapView.map
                // In this branch the state is written before the UI settings change, and
                // mapView.map is read again for each setting.
                mapState.value = aMap
                mapView.map.uiSettings.setZoomControlsEnabled(false)
                mapView.map.uiSettings.setScrollGesturesEnabled(false)
                mapView.map.uiSettings.setZoomGesturesEnabled(false)
                mapView.map.uiSettings.setRotateGesturesEnabled(false)
                mapView.map.uiSettings.setTiltGesturesEnabled(false)
                mapView.map.uiSettings.setScaleControlsEnabled(false)
                return mapView
            }
            else -> {
                val aMap: AMap? = mapView.map
                // If there is no map, nothing is set up and mapState keeps its old value, but the
                // MapView is still returned.
                if (aMap != null) {
                    aMap.uiSettings.setZoomControlsEnabled(false)
                    aMap.uiSettings.setMyLocationButtonEnabled(false)
                    aMap.uiSettings.setCompassEnabled(false)
                    val style = MyLocationStyle()
                    style.myLocationType(6)
                    // Fill and stroke share one translucent colour, so the accuracy circle shows no
                    // separate border.
                    style.radiusFillColor(Color.argb(100, 178, 213, 255))
                    style.strokeColor(Color.argb(100, 178, 213, 255))
                    aMap.setMyLocationStyle(style)
                    aMap.setMyLocationEnabled(true)
                    // The state is written last, so anyone reading mapState gets an AMap that
                    // already has its settings and location style.
                    mapState.value = aMap
                }
                return mapView
            }
        }
    }
}
