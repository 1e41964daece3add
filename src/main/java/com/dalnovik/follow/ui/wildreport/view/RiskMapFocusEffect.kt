/*
 * A suspend block taking a CoroutineScope, shaped to be launched as an effect, that reads the map
 * held in shared state and recenters it on one marker. It never touches the scope and quietly
 * returns unless every lookup succeeds.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.MutableState

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.dalnovik.follow.ui.wildreport.model.WildReportMapMarker

import kotlinx.coroutines.CoroutineScope

/**
 * 地图视角联动：
 * 地图已就绪且 focusRequest > 0 时，将镜头以 16 级缩放移动到 focusMarkerId 对应的标记点。
 */
internal class RiskMapFocusEffect(
    private val focusRequest: Int,
    private val markers: List<WildReportMapMarker>,
    private val aMapState: MutableState<AMap?>,
    private val focusMarkerId: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val map = aMapState.value ?: return
        if (focusRequest <= 0) return
        // A null focusMarkerId, or an id absent from markers, matches nothing and ends the call.
        val focused = markers.firstOrNull { it.id == focusMarkerId } ?: return
        map.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(focused.latitude, focused.longitude),
                16f,
            ),
        )
    }
}
