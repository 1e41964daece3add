/*
 * Holds the state for a location report screen: a one-shot AMap positioning result in uiState, a
 * user-placed marker whose coordinates are reverse-geocoded into markerAddress, and zoom control
 * for an attached map. The location client is built in init. If that failed, startLocation
 * rebuilds it, and onCleared stops and destroys it. setMarkerLocation writes the coordinates at
 * once and the address later from the geocoder listener. Zoom calls do nothing until setMap has
 * supplied a map.
 */
package com.dalnovik.follow.ui.locationreport.viewmodel

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LocationReportViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val context: Context,
) : BaseViewModel(navigator, appState) {

    /**
     * Set by setMap; zoomIn and zoomOut do nothing while it is null.
     */
    private var aMap: AMap? = null

    /**
     * Only startLocation writes this. A success replaces the whole state, while a failure only
     * clears isLocating, so earlier coordinates remain.
     */
    private val _uiState = MutableStateFlow(LocationReportUiState())
    val uiState: StateFlow<LocationReportUiState> = _uiState.asStateFlow()

    // 标记相关状态
    private val _isMarking = MutableStateFlow(false)
    /**
     * Written only by toggleMarking; turning marking off also clears the marker.
     */
    val isMarking: StateFlow<Boolean> = _isMarking.asStateFlow()

    private val _markerLatitude = MutableStateFlow<Double?>(null)
    val markerLatitude: StateFlow<Double?> = _markerLatitude.asStateFlow()

    private val _markerLongitude = MutableStateFlow<Double?>(null)
    val markerLongitude: StateFlow<Double?> = _markerLongitude.asStateFlow()

    // 标记位置逆地理解析得到的地址
    private val _markerAddress = MutableStateFlow<String?>(null)
    val markerAddress: StateFlow<String?> = _markerAddress.asStateFlow()

    /**
     * Null when construction in initLocationClient threw; each startLocation call then retries
     * once before giving up.
     */
    private var locationClient: AMapLocationClient? = null

    // 逆地理编码，结果写入 markerAddress
    private val geocodeSearch by lazy {
        GeocodeSearch(context).apply {
            setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}
                override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                    if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null) {
                        val formatted = result.regeocodeAddress?.formatAddress ?: ""
                        // A blank or missing formatted address leaves the previous markerAddress
                        // in place rather than clearing it.
                        if (formatted.isNotBlank()) _markerAddress.value = formatted
                    } else {
                        // Any non-success code or a null result clears the address.
                        _markerAddress.value = null
                    }
                }
            })
        }
    }

    private fun getLocationOption(): AMapLocationClientOption {
        return AMapLocationClientOption().apply {
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            // One fix per start; the listener also calls stopLocation after its callback.
            isOnceLocation = true
            // 需要返回地址信息
            isNeedAddress = true
            isGpsFirst = false
            httpTimeOut = 30000
        }
    }

    private fun initLocationClient() {
        try {
            // 高德 SDK 隐私合规设置，在创建 LocationClient 前调用
            AMapLocationClient.updatePrivacyShow(context, true, true)
            AMapLocationClient.updatePrivacyAgree(context, true)

            locationClient = AMapLocationClient(context).apply {
                setLocationOption(getLocationOption())
            }
        } catch (e: Exception) {
            // 初始化失败时 locationClient 保持为空，startLocation 时会重试
        }
    }

    init {
        initLocationClient()
    }

    fun setMap(aMap: AMap) {
        this.aMap = aMap
    }

    /**
     * Coordinates update immediately and the address only when the geocoder replies. For example,
     * moving the marker from A to B shows B's coordinates with A's address until the query
     * returns.
     */
    fun setMarkerLocation(lat: Double, lng: Double) {
        _markerLatitude.value = lat
        _markerLongitude.value = lng
        // 逆地理解析以更新 markerAddress
        viewModelScope.launch {
            try {
                // Queries around the marker point with radius 200f in AMap coordinates. The result
                // arrives on the geocodeSearch listener, not here.
                val query = RegeocodeQuery(LatLonPoint(lat, lng), 200f, GeocodeSearch.AMAP)
                geocodeSearch.getFromLocationAsyn(query)
            } catch (e: Exception) {
                // Only exceptions thrown while issuing the query end up here; failed lookups are
                // handled by the listener.
                _markerAddress.value = null
            }
        }
    }

    /**
     * onSuccess runs only when errorCode is 0, after uiState already holds the new position.
     */
    fun startLocation(onSuccess: (AMapLocation) -> Unit = {}) {
        // First tries to rebuild the client. If it is still null, shows a toast and returns
        // without setting isLocating.
        val client = locationClient ?: run {
            initLocationClient()
            locationClient
        } ?: run {
            Toaster.show("定位服务初始化失败")
            return
        }

        _uiState.value = _uiState.value.copy(isLocating = true)

        // Replaces any earlier listener, so only the latest call's onSuccess is invoked.
        client.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation?) {
                if (location != null) {
                    if (location.errorCode == 0) {
                        // 定位成功
                        _uiState.value = LocationReportUiState(
                            currentLatitude = location.latitude,
                            currentLongitude = location.longitude,
                            currentAddress = location.address,
                            isLocating = false,
                        )
                        onSuccess(location)
                    } else {
                        // 定位失败
                        Toaster.show("定位失败: ${location.errorInfo}")
                        _uiState.value = _uiState.value.copy(isLocating = false)
                    }
                } else {
                    Toaster.show("定位失败: 未获取到位置信息")
                    _uiState.value = _uiState.value.copy(isLocating = false)
                }
                // Stops the client after every callback, whether it succeeded or failed.
                client.stopLocation()
            }
        })

        client.startLocation()
    }

    fun clearMarker() {
        _markerLatitude.value = null
        _markerLongitude.value = null
        _markerAddress.value = null
    }

    /**
     * Entering marking keeps any existing marker; leaving it clears the coordinates and address.
     */
    fun toggleMarking() {
        val newMarkingState = !_isMarking.value
        _isMarking.value = newMarkingState
        if (!newMarkingState) clearMarker()
    }

    fun navigateToHistory() {
        toPage("location_report_history")
    }

    /**
     * Both calls are skipped when the client was never created.
     */
    override fun onCleared() {
        super.onCleared()
        locationClient?.stopLocation()
        locationClient?.onDestroy()
    }

    /**
     * Animated one-step zoom on the attached map; ignored before setMap.
     */
    fun zoomIn() {
        aMap?.animateCamera(CameraUpdateFactory.zoomIn())
    }

    fun zoomOut() {
        aMap?.animateCamera(CameraUpdateFactory.zoomOut())
    }
}
