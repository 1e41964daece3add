/*
 * Drives the risk map screen by keeping one immutable UI state in a StateFlow and replacing it
 * with copy() on every change. load fetches the scenic area's markers, optionally with a one-shot
 * location, and picks a selected marker. selectMarker focuses a marker and, for server-backed
 * clues, lazily fetches its detail once and merges it back into the list. shareSelectedMarker
 * checks locally whether the marker can be shared, then runs the share flow with a busy flag and a
 * loading overlay. detailLoadTracker holds the marker ids whose detail is loading or loaded, and
 * each successful load clears it.
 */
package com.dalnovik.follow.ui.wildreport.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.amap.api.location.AMapLocationClient
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.share.wechat.WechatShareClient
import com.dalnovik.follow.ui.wildreport.model.WildReportMapMarker
import com.dalnovik.follow.ui.wildreport.model.WildReportMarkerKind
import com.dalnovik.follow.ui.wildreport.model.toMapMarker
import com.dalnovik.follow.ui.wildreport.model.toUiData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 风险地图页 ViewModel：定位刷新、标记加载、分享流程与详情懒加载。
 */
class WildReportRiskMapViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val context: Context,
    private val wechatShareClient: WechatShareClient,
) : BaseViewModel(navigator, appState) {

    /**
     * focusRequest and fitAllRequest only ever increase. A StateFlow drops a value equal to the
     * current one, so a fresh number is what lets a repeated focus or fit request still emit a new
     * state.
     */
    private val _uiState = MutableStateFlow(
        WildReportRiskMapUiState(
            scenicName = appStore.currentScenicName,
            greenMarkerTip = "",
            markers = emptyList(),
            selectedMarker = null,
            isLoading = false,
            isLoadingDetail = false,
            isSharing = false,
            errorMessage = "",
            latitude = null,
            longitude = null,
            focusMarkerId = null,
            focusRequest = 0,
            fitAllRequest = 0,
        ),
    )

    val uiState: StateFlow<WildReportRiskMapUiState> = _uiState.asStateFlow()

    private var locationClient: AMapLocationClient? = null
    /**
     * Holds marker ids whose detail is in flight or already merged. Ids are added in selectMarker,
     * removed on detail failure, and all cleared after a successful load.
     */
    private val detailLoadTracker = WildReportMarkerDetailLoadTracker()

    /**
     * 按需申请一次定位，并用最新经纬度拉取后端风险地图数据。
     */
    fun load(useLocation: Boolean = true) {
        // While a load is marked in flight, further calls return without doing anything.
        if (_uiState.value.isLoading) return
        viewModelScope.launch {
            // A missing or non-numeric scenic id becomes 0, so "12" loads area 12 but "" or "abc"
            // ends in the prompt below.
            val scenicId = appStore.currentScenicId.toIntOrNull() ?: 0
            if (scenicId <= 0) {
                val message = "请先选择景区后再查看风险地图"
                _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = message)
                Toaster.show(message)
                return@launch
            }
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = "")
            // A failed location lookup is swallowed, so the request goes on with null coordinates
            // instead of failing.
            val location = if (useLocation) runCatching { requestLocation(context) }.getOrNull() else null
            runCatching {
                val data = awaitData(
                    repository.getWildReportRiskMap(
                        scenicId = scenicId,
                        latitude = location?.latitude,
                        longitude = location?.longitude,
                    ).flowOn(Dispatchers.IO),
                )
                data.toUiData(
                    location?.latitude,
                    location?.longitude,
                    appStore.currentScenicName,
                )
            }.onSuccess { data ->
                detailLoadTracker.loadingOrLoadedIds.clear()
                // New marker lists can invalidate earlier detail results, so the tracker is
                // emptied to let details be fetched again.
                val previousSelectedId = _uiState.value.selectedMarker?.id
                // Selection falls back in order: the SELF marker, then the previously selected id
                // if it is still present, then the first marker, and null when the list is empty.
                val selected = data.markers.firstOrNull { it.kind == WildReportMarkerKind.SELF }
                    ?: data.markers.firstOrNull { it.id == previousSelectedId }
                    ?: data.markers.firstOrNull()
                // Bumping fitAllRequest asks the map to fit every marker after each successful
                // load.
                _uiState.value = _uiState.value.copy(
                    scenicName = data.scenicName,
                    markers = data.markers,
                    greenMarkerTip = data.greenMarkerTip,
                    selectedMarker = selected,
                    latitude = location?.latitude,
                    longitude = location?.longitude,
                    isLoading = false,
                    isLoadingDetail = false,
                    errorMessage = "",
                    fitAllRequest = _uiState.value.fitAllRequest + 1,
                )
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                // An exception with no message falls back to a fixed text. The same text goes into
                // state and into the toast.
                val message = throwable.message ?: "获取风险地图失败"
                _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = message)
                Toaster.show(message)
            }
        }
    }

    /**
     * 重新定位并刷新风险地图数据。
     */
    fun refreshLocation() = load(useLocation = true)

    /**
     * 聚焦到“我的位置”标记，不重新请求接口。
     */
    fun focusCurrentLocation() {
        // Returns with no state change when the list has no SELF marker.
        val selfMarker = _uiState.value.markers.firstOrNull { it.kind == WildReportMarkerKind.SELF }
            ?: return
        _uiState.value = _uiState.value.copy(
            selectedMarker = selfMarker,
            focusMarkerId = selfMarker.id,
            focusRequest = _uiState.value.focusRequest + 1,
        )
    }

    fun selectMarker(marker: WildReportMapMarker) {
        // Prefers the list's copy of the marker, which may already carry merged detail. The passed
        // marker is used only when its id is not in the list.
        val selected = _uiState.value.markers.firstOrNull { it.id == marker.id } ?: marker
        _uiState.value = _uiState.value.copy(
            selectedMarker = selected,
            focusMarkerId = selected.id,
            focusRequest = _uiState.value.focusRequest + 1,
        )
        // Only markers with a positive serverId have a server record to fetch detail for.
        val isRiskClue = selected.serverId > 0
        if (!isRiskClue) return
        // 每个标记的详情只加载一次，失败后允许重试
        if (!detailLoadTracker.loadingOrLoadedIds.add(selected.id)) return
        viewModelScope.launch {
            val scenicId = appStore.currentScenicId.toIntOrNull() ?: 0
            if (scenicId <= 0) return@launch
            _uiState.value = _uiState.value.copy(isLoadingDetail = true, errorMessage = "")
            runCatching {
                val detail = awaitData(
                    repository.getWildReportMarkerDetail(
                        scenicId = scenicId,
                        markerType = selected.markerType,
                        id = selected.serverId,
                        latitude = _uiState.value.latitude,
                        longitude = _uiState.value.longitude,
                    ).flowOn(Dispatchers.IO),
                )
                // Builds the detailed marker from the response, using the selected marker as its
                // base.
                detail.toMapMarker(selected)
            }.onSuccess { detail ->
                val current = _uiState.value.selectedMarker
                // Detail replaces the marker with the same id in the list. selectedMarker changes
                // only if the user is still on that marker, so a late response does not override a
                // newer selection.
                _uiState.value = _uiState.value.copy(
                    markers = _uiState.value.markers.map { item -> if (item.id == detail.id) detail else item },
                    selectedMarker = if (current?.id == detail.id) detail else current,
                    isLoadingDetail = false,
                )
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                // Removing the id lets a later selection of the same marker retry the fetch.
                detailLoadTracker.loadingOrLoadedIds.remove(selected.id)
                val message = throwable.message ?: "获取标记详情失败"
                _uiState.value = _uiState.value.copy(isLoadingDetail = false, errorMessage = message)
                Toaster.show(message)
            }
        }
    }

    fun shareSelectedMarker() {
        val selected = _uiState.value.selectedMarker
        // Only unfinished report clues can be shared. For example, a clue with serverId 0 gets the
        // not-synced message, and a completed clue or a null selection gets the generic message.
        val localMessage = if (selected != null && selected.isReportClue && !selected.completed) {
            if (selected.serverId <= 0) "当前线索暂未同步到服务器，无法分享" else null
        } else {
            "当前点位无法分享"
        }
        if (localMessage != null) {
            Toaster.show(localMessage)
            return
        }
        // This cannot fail: a null selection always produces a local message and returns above.
        val shareMarker = requireNotNull(selected)
        // Prevents a second share from starting while one is in progress.
        if (_uiState.value.isSharing) return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isSharing = true)
            showLoading()
            try {
                val result = executeWildReportShare(
                    recordId = shareMarker.serverId,
                    request = { serverId -> awaitData(repository.getWildReportShare(serverId)) },
                    client = wechatShareClient,
                )
                Toaster.show(result.toWildReportShareMessage())
            } catch (cancellation: CancellationException) {
                // Cancellation is rethrown so the coroutine really stops. The finally block still
                // clears the loading overlay and the isSharing flag.
                throw cancellation
            } catch (throwable: Throwable) {
                Toaster.show(throwable.message ?: "微信分享失败")
            } finally {
                hideLoading()
                _uiState.value = _uiState.value.copy(isSharing = false)
            }
        }
    }

    /**
     * Stops and releases the location client, if one exists, when the ViewModel is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        locationClient?.stopLocation()
        locationClient?.onDestroy()
    }
}
