/*
 * Gives the MapView callbacks selected by classId. Classes 0, 1 and 2 and any other value except 3
 * start the map with onCreate and then onResume, and return a MapViewDisposeResult for the same
 * view, with a different second argument in each case. Class 3 returns the captured MapView
 * itself, so repeated calls always hand back the same instance.
 */
package com.dalnovik.follow.ui.wildreport.view

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import com.amap.api.maps.MapView
import com.dalnovik.follow.ui.operatingarea.view.MapViewDisposeResult

/**
 * 按 classId 分派的 MapView 生命周期回调；3 为直接返回 MapView 的工厂。
 */
class MapViewLambda(private val mapView: MapView, private val classId: Int) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (classId) {
            0 -> {
                obj as DisposableEffectScope
                // Passes no saved-state bundle, so the map starts fresh each time the effect runs.
                mapView.onCreate(null)
                mapView.onResume()
                return MapViewDisposeResult(mapView, 3)
            }
            1 -> {
                obj as DisposableEffectScope
                mapView.onCreate(null)
                mapView.onResume()
                return MapViewDisposeResult(mapView, 1)
            }
            2 -> {
                obj as DisposableEffectScope
                mapView.onCreate(null)
                mapView.onResume()
                return MapViewDisposeResult(mapView, 0)
            }
            3 -> {
                // The Context is only cast, not used; no new view is created from it.
                obj as Context
                return mapView
            }
            else -> {
                obj as DisposableEffectScope
                mapView.onCreate(null)
                mapView.onResume()
                return MapViewDisposeResult(mapView, 2)
            }
        }
    }
}
