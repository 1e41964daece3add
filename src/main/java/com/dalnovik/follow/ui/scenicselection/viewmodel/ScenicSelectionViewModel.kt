/*
 * Runs the screen where the user picks a scenic spot, with the list built from scenic data already
 * held in the local app store rather than fetched per page. Construction starts a one-shot AMap
 * location request. A successful fix stores latitude and longitude, names the current place
 * through a nearby POI search, and rebuilds the list so that spots are sorted by distance and the
 * nearest is flagged. Searching re-filters the same local data. Picking a spot saves it to the
 * store and navigates back with a result flag. The UI observes uiState, isRefreshing and
 * canLoadMore, and every list rebuild resets the loading and refreshing indicators.
 */
package com.dalnovik.follow.ui.scenicselection.viewmodel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.google.gson.Gson
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.Location
import com.dalnovik.follow.network.model.entity.Sceniclistv2Entity
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.scenicselection.data.ScenicSelectionUiState

import java.util.Locale

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class ScenicSelectionViewModel(
    repository: NetWorkRepository,
    private val context: Context,
    appStore: AppStoreDataSource,
    gson: Gson,
    navigator: AppNavigator,
    appState: AppState,
) : BaseViewModel(navigator, appState) {

    /**
     * Keeps the raw distance in kilometres for sorting, and the location's address for search
     * matching, next to the converted entity, whose own address field holds the name.
     */
    private data class ScenicWithDistance(
        val entity: Sceniclistv2Entity,
        val distance: Float,
        val address: String
    )

    private val _uiState = MutableStateFlow(
        ScenicSelectionUiState(
            scenicSpots = emptyList(),
            isLoading = false,
            searchQuery = "",
            currentLocation = "定位后获取最近景区"
        )
    )
    val uiState: StateFlow<ScenicSelectionUiState> = _uiState
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing
    private val _canLoadMore = MutableStateFlow(true)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore
    /**
     * Latitude and longitude start at 0.0, which the list builder treats as "no location" because
     * it needs both to be greater than zero.
     */
    private val _lng = MutableStateFlow(0.0)
    val lng: StateFlow<Double> = _lng
    private val _lat = MutableStateFlow(0.0)
    val lat: StateFlow<Double> = _lat
    private val _poi = MutableStateFlow("最近的景区")
    val poi: StateFlow<String> = _poi
    /**
     * Set to the size of the last built list; currentPage is only ever reset to 1, since the list
     * is built in a single pass.
     */
    private var totalCount = 0
    private var currentPage = 0
    /**
     * Null until initialisation succeeds, after a failed initialisation, and after
     * destroyLocationClient.
     */
    private var locationClient: AMapLocationClient? = null

    private val gson = gson
    private val appStore = appStore
    private val repository = repository

    /**
     * initLocationClient ends by calling startLocation, so a location request is made as soon as
     * the view model exists.
     */
    init {
        currentPage = 1
        initLocationClient()
    }

    /**
     * Looks up points of interest of category "110200", passed as given, within 10000 m of the
     * stored coordinates, first page of 10. The first result's title replaces currentLocation. Any
     * non-success code leaves the previous text in place.
     */
    fun searchPoi() {
        val query = PoiSearch.Query("", "110200")
        query.pageSize = 10
        query.pageNum = 1
        val poiSearch = PoiSearch(context, query)
        val searchBound =
            PoiSearch.SearchBound(LatLonPoint(_lat.value, lng.value), 10000, true)
        poiSearch.setBound(searchBound)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.pois.isNotEmpty()) {
                        _uiState.update { it.copy(currentLocation = result.pois[0].title) }
                    }
                }
            }

            // The single-item callback also overwrites currentLocation with that item's title.
            override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
                if (item != null) {
                    _uiState.update { it.copy(currentLocation = item.title) }
                }
            }
        })
        poiSearch.searchPOIAsyn()
    }

    /**
     * Returns kilometres. AMapUtils gives metres, so the result is divided by 1000. If it throws,
     * the haversine formula is used instead. Example: points one degree of latitude apart give
     * dLat ≈ 0.017453 rad, a ≈ 7.615e-5 and c ≈ 0.017453, so 6371000 × c ≈ 111195 m, returned as
     * about 111.19.
     */
    @Suppress("SimilarExpression")
    private fun calculateDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Float {
        return try {
            val distance = AMapUtils.calculateLineDistance(
                LatLng(lat1, lon1),
                LatLng(lat2, lon2)
            )
            (distance / 1000.0).toFloat()
        } catch (e: Exception) {
            val earthRadius = 6371000.0
            val dLat = Math.toRadians(lat2 - lat1)
            val dLon = Math.toRadians(lon2 - lon1)
            val a = sin(dLat / 2) * sin(dLat / 2) +
                    cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
                    sin(dLon / 2) * sin(dLon / 2)
            val c = 2 * atan2(sqrt(a), sqrt(1 - a))
            val distance = earthRadius * c
            (distance / 1000).toFloat()
        }
    }

    /**
     * Requests one high-accuracy fix with a reverse-geocoded address, not GPS-first, with a
     * 30-second network timeout.
     */
    private fun getLocationOption() = AMapLocationClientOption().apply {
        setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        setOnceLocation(true)
        setNeedAddress(true)
        setGpsFirst(false)
        setHttpTimeOut(30_000)
    }

    /**
     * The privacy flags are set before the client is built. Any exception leaves locationClient
     * null, so startLocation later reports the failure.
     */
    private fun initLocationClient() {
        try {
            AMapLocationClient.updatePrivacyShow(context, true, true)
            AMapLocationClient.updatePrivacyAgree(context, true)
            locationClient = AMapLocationClient(context).apply {
                setLocationOption(getLocationOption())
            }
            startLocation()
        } catch (e: Exception) {
            // 初始化失败时不启用定位
        }
    }

    /**
     * Called from onCleared. After it runs, the next startLocation builds a new client.
     */
    fun destroyLocationClient() {
        locationClient?.onDestroy()
        locationClient = null
    }

    /**
     * Either fine or coarse location permission is enough.
     */
    fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
    }

    fun initList(isLoading: Boolean = false) {
        currentPage = 1
        loadScenicSpotsFromLocal(isLoading)
    }

    /**
     * Unlike initList, this shows the pull-to-refresh indicator unless a loading dialog is in use.
     * The list builder clears it again in its finally block.
     */
    fun getFirstList(isLoading: Boolean = false) {
        currentPage = 1
        if (!isLoading) _isRefreshing.update { true }
        loadScenicSpotsFromLocal(isLoading)
    }

    fun loadMore() {
        // 本地分页暂不实现
    }

    /**
     * The query is stored first, so later rebuilds that use the default search argument keep the
     * filter.
     */
    fun onSearchQueryChange(query: String) {
        _uiState.update { it.copy(searchQuery = query) }
        loadScenicSpotsFromLocal(search = query)
    }

    /**
     * Saves both the id and the name before navigating, and marks only the matching id as selected
     * in the current list.
     */
    fun onSpotSelected(spotItem: Sceniclistv2Entity) {
        appStore.saveCurrentScenicId(spotItem.id)
        appStore.saveCurrentScenicName(spotItem.name)
        _uiState.update { state ->
            state.copy(scenicSpots = state.scenicSpots.map { it.copy(isSelected = it.id == spotItem.id) })
        }
        navigateBack(mapOf(KEY_OUT_SCENIC_SELECTION to true))
    }

    fun openSettlementReview() {
        toPage("scenic_settlement_review")
    }

    /**
     * 本地筛选并填充景区列表：数据来源为当前角色的景区列表或匹配到的角色权限中的景区列表。
     * 使用 AMap 做距离排序和距离显示。
     */
    fun loadScenicSpotsFromLocal(isLoading: Boolean = false, search: String = _uiState.value.searchQuery) {
        try {
            // 2. 从角色列表匹配景区列表
            val currentRoleScenicList = appStore.getCurrentRoleScenicList()

            // The current role's list wins. Otherwise the item that the store matches in the role
            // permission list supplies the scenic list. No match gives an empty list.
            val scenicList = when {
                // 当前角色景区列表不为空时直接使用
                !currentRoleScenicList.isNullOrEmpty() -> currentRoleScenicList
                else -> {
                    // 从角色权限列表中匹配景区列表
                    val rolePermissionList = appStore.getRolePermissionList()
                    if (!rolePermissionList.isNullOrEmpty()) {
                        val matchedItem = appStore.matchRolePermissionItem(rolePermissionList)
                        matchedItem?.scenic ?: emptyList()
                    } else {
                        emptyList()
                    }
                }
            }

            // The early return still passes through the finally block, so the indicators are
            // cleared there as well.
            if (scenicList.isNullOrEmpty()) {
                _uiState.update { it.copy(scenicSpots = emptyList(), isLoading = false) }
                _canLoadMore.update { false }
                hideLoading()
                _isRefreshing.update { false }
                return
            }

            // 3. 获取当前选中景区ID
            val currentScenicId = appStore.getCurrentScenicId()

            // 4. 检查当前位置是否可用
            val currentLat = _lat.value
            val currentLng = _lng.value
            // A fix in the southern or western hemisphere fails this test and is treated like no
            // fix: nothing is sorted and every distance is 0.
            val hasValidLocation = currentLat > 0.0 && currentLng > 0.0

            // 5. 处理搜索查询
            val searchQuery = search.lowercase()

            // 6. 根据是否有有效位置处理景区数据
            val scenicsWithDistance = scenicList
                .asSequence()
                .map { scSequence ->
                    val location = scSequence.location

                    // 计算距离和地址
                    val (distance, address) = if (location == null) {
                        // A spot without coordinates gets Float.MAX_VALUE when located, so
                        // distance sorting puts it last. Without a fix it gets 0.
                        Pair(
                            if (hasValidLocation) Float.MAX_VALUE else 0f,
                            "--"
                        )
                    } else {
                        val dist = if (hasValidLocation) {
                            calculateDistance(currentLat, currentLng, location.lat, location.lng)
                        } else {
                            0f
                        }
                        Pair(dist, location.address ?: "--")
                    }

                    // 构建Location对象
                    val locationEntity = if (location != null) {
                        // Location takes longitude first, then latitude. It is stored on the
                        // entity as a Gson JSON string.
                        Location(location.lng.toFloat(), location.lat.toFloat(), location.address)
                    } else {
                        Location(0f, 0f, "--")
                    }

                    // 转换为Sceniclistv2Entity
                    val scenicEntity = Sceniclistv2Entity(
                        id = scSequence.id.toString(),
                        name = scSequence.name ?: "",
                        address = scSequence.name ?: "", // 使用景区名称作为地址
                        about = "",
                        location = gson.toJson(locationEntity),
                        cover = scSequence.coverImg ?: "",
                        status = if (scSequence.status == 2) 2 else 3,
                        distance = when {
                            location == null -> "--"
                            // Example: 3.456 km becomes "3.46". An exact 0, which every spot has
                            // without a fix, shows "0", and a missing location shows "--".
                            distance > 0f && distance < Float.MAX_VALUE -> "%.2f".format(distance) // 距离（公里）
                            else -> "0"
                        },
                        isSelected = currentScenicId?.isNotBlank() == true &&
                                currentScenicId == scSequence.id.toString()
                    )

                    ScenicWithDistance(scenicEntity, distance, address)
                }
                .filter { item ->
                    // 搜索过滤
                    if (search.isBlank()) return@filter true
                    // Matches the lowercased query against the name or the location address. A
                    // blank query keeps every spot.
                    item.entity.name.lowercase(Locale.ROOT).contains(searchQuery) ||
                            item.address.lowercase(Locale.ROOT).contains(searchQuery)
                }

            // 7. 根据是否有定位排序
            val sortedScenics = if (hasValidLocation) {
                // sortedBy is stable, so equal distances, and the whole list when there is no fix,
                // keep the stored order.
                scenicsWithDistance.sortedBy { it.distance }
            } else {
                scenicsWithDistance
            }

            // 8. 提取景区实体列表
            val scenicEntities = sortedScenics.map { it.entity }.toList()

            // 9. 标记距离最近的景区
            val finalList = if (hasValidLocation && scenicEntities.isNotEmpty()) {
                // 有定位时，距离最近的景区状态设为 1
                scenicEntities.mapIndexed { index, item ->
                    if (index == 0) {
                        // Only the first entry after sorting gets status 1. It gets it even when
                        // every spot lacks coordinates and the first has Float.MAX_VALUE.
                        item.copy(status = 1)
                    } else {
                        item
                    }
                }
            } else {
                scenicEntities
            }

            // 10. 更新UI状态
            _uiState.update { it.copy(scenicSpots = finalList, isLoading = false) }
            _canLoadMore.update { false } // 本地数据全部加载
            totalCount = finalList.size

        } catch (e: Exception) {
            // Any failure while building empties the list instead of keeping stale entries.
            _uiState.update { it.copy(isLoading = false, scenicSpots = emptyList()) }
            _canLoadMore.update { false }
        } finally {
            // 隐藏加载指示器
            hideLoading()
            // 停止下拉刷新
            _isRefreshing.update { false }
        }
    }

    /**
     * Only the first pending application is checked. Status 1 or 3 opens the status page with its
     * code. Any other status, an empty list or an error opens the application page.
     */
    fun onApplyNow() {
        showLoading()
        repository.getRoleApplyPending().asResult().handleResultWithData(
            onSuccess = { pendingList ->
                hideLoading()
                if (pendingList.isNotEmpty()) {
                    val item = pendingList.first()
                    if (item.status != 1 && item.status != 3) {
                        toPage("permission_apply")
                    } else {
                        toPage("permission_apply_status", mapOf("applyCode" to item.code))
                    }
                } else {
                    toPage("permission_apply")
                }
            },
            onError = { _, _ ->
                hideLoading()
                // 失败时直接进入申请页
                toPage("permission_apply")
            }
        )
    }

    /**
     * 开始定位：未授权时提示，已授权则启动单次定位。
     */
    fun startLocation() {
        // Without permission, only a toast is shown and the UI state stays unchanged.
        if (!hasLocationPermission()) {
            Toaster.show("需要位置权限才能定位位置")
            return
        }

        // initLocationClient calls startLocation again once a client exists, so a non-null client
        // here means the request has already started and this call must stop to avoid starting it
        // twice.
        if (locationClient == null) {
            initLocationClient()
            if (locationClient != null) return
        }
        val client = locationClient
        if (client == null) {
            Toaster.show("定位服务初始化失败")
            return
        }
        showLoading()
        // Replaces any earlier listener, so repeated calls do not stack callbacks.
        client.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation?) {
                if (location != null) {
                    if (location.errorCode == 0) {
                        val address = location.address
                        val lat = location.latitude
                        val lng = location.longitude
                        // The coordinates are stored before searchPoi and initList, because both
                        // read them from these flows.
                        _lng.update { location.longitude }
                        _lat.update { location.latitude }
                        searchPoi()

                        // Passing true leaves isRefreshing alone. hideLoading in the list builder
                        // dismisses the loader shown before the request.
                        initList(isLoading = true)
                    } else {
                        Toaster.show("定位失败: ${location.errorInfo}")
                        hideLoading()
                    }
                } else {
                    Toaster.show("定位失败: 未获取到位置信息")
                    hideLoading()
                }
                // Stops after every callback, whether it succeeded or failed, in line with the
                // one-shot option.
                client.stopLocation()
            }
        })
        client.startLocation()
    }

    companion object {
        /**
         * Result key passed back on navigation so the previous screen can tell that a spot was
         * picked.
         */
        const val KEY_OUT_SCENIC_SELECTION = "key_out_scenic_selection"
    }

    override fun onCleared() {
        super.onCleared()
        destroyLocationClient()
    }
}
