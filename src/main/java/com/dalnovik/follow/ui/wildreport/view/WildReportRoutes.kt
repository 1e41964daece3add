/*
 * Connects each wild-report screen to its Koin view model. A route collects uiState, passes the
 * view model's methods as callbacks and runs its side effects. Pickers and location requests need
 * the host Activity and runtime permissions, which are checked here before the view model is
 * called. The detail and risk-map routes embed an AMap MapView whose lifecycle follows the
 * composition. The AMap instance arrives later through a state holder, so each map effect keyed on
 * that holder's value reruns once the map is ready.
 */
package com.dalnovik.follow.ui.wildreport.view

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.dalnovik.follow.ext.findActivity
import com.dalnovik.follow.ui.wildreport.model.WildReportMapMarker
import com.dalnovik.follow.ui.wildreport.model.decodeWildReportSubmitResult
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportDetailViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportHomeViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportListViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportRiskMapViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSubmitViewModel
import com.dalnovik.follow.ui.wildreport.viewmodel.WildReportSupplementViewModel
import com.dalnovik.follow.utils.ToastUtils
import com.hjq.toast.Toaster
import org.koin.compose.viewmodel.koinViewModel

/**
 * Either permission is treated as enough; the checks below look for any one of them being granted.
 */
private val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/** A MapView created and resumed with the composition and destroyed with it. */
@Composable
private fun rememberLifecycleMapView(): MapView {
    val context = LocalContext.current
    // The view is created once per composition and then kept. Recreating it on recomposition would
    // lose the map and its markers.
    val mapView = remember { MapView(context) }
    DisposableEffect(mapView) {
        // There is no saved state to restore. The view is resumed as soon as it enters the
        // composition, not in step with the Activity lifecycle.
        mapView.onCreate(null)
        mapView.onResume()
        // Pause comes before destroy, mirroring the order of create and resume.
        onDispose {
            mapView.onPause()
            mapView.onDestroy()
        }
    }
    return mapView
}

@Composable
fun WildReportHomeRoute(onBack: () -> Unit, viewModel: WildReportHomeViewModel = koinViewModel()) {
    val state by viewModel.uiState.collectAsState()
    WildReportHomeScreen(
        state = state,
        onBack = onBack,
        onSubmit = viewModel::toSubmit,
        onList = viewModel::toList,
        onRiskMap = viewModel::toRiskMap,
        onRules = viewModel::toRules,
        onRetry = viewModel::loadReportCopy,
    )
}

@Composable
fun WildReportRuleRoute(viewModel: WildReportHomeViewModel, onBack: () -> Unit) {
    val state by viewModel.uiState.collectAsState()
    WildReportRuleScreen(state, onBack)
}

@Composable
fun WildReportSubmitRoute(onBack: () -> Unit, viewModel: WildReportSubmitViewModel = koinViewModel()) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // findActivity may return null. Each picker callback then does nothing.
    val activity = context.findActivity()
    // One granted permission is enough to locate; none shows why the location is needed.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result.values.any { it }) viewModel.refreshLocation() else Toaster.show("需要定位权限才能提交举报")
    }
    // Keyed on the view model, so the location effect runs once per instance and not on every
    // recomposition.
    LaunchedEffect(viewModel) { WildReportSubmitLocationEffect(context, viewModel).invoke(this) }
    // Images are capped at 9 and payment screenshots at 3 per pick, and a single video is allowed.
    // Null path lists become empty, and a null video uri is ignored.
    WildReportSubmitScreen(
        state = state,
        onBack = onBack,
        onSelectType = viewModel::selectType,
        onDescription = viewModel::updateDescription,
        onContact = viewModel::updateContact,
        onPickImages = { activity?.let { ToastUtils.pickMultipleImages(it, 9, { paths -> viewModel.addImages(paths.orEmpty()) }) } },
        onPickVideo = { activity?.let { ToastUtils.pickSingleVideo(it, { uri -> if (uri != null) viewModel.addVideos(listOf(uri)) }) } },
        onPickPayment = { activity?.let { ToastUtils.pickMultipleImages(it, 3, { paths -> viewModel.addPaymentImages(paths.orEmpty()) }) } },
        onRemoveAttachment = viewModel::removeAttachment,
        onRefreshLocation = {
            val granted = LOCATION_PERMISSIONS.any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
            if (granted) viewModel.refreshLocation() else permissionLauncher.launch(LOCATION_PERMISSIONS)
        },
        onSubmit = viewModel::submit,
    )
}

@Composable
fun WildReportSuccessRoute(payload: String, onBack: () -> Unit, onViewDetail: (Int) -> Unit, onDone: () -> Unit) {
    // Decoding is remembered per payload. A malformed payload yields null, which the success
    // screen receives as is.
    val result = remember(payload) { decodeWildReportSubmitResult(payload) }
    WildReportSuccessScreen(result, onBack, onViewDetail, onDone)
}

@Composable
fun WildReportListRoute(onBack: () -> Unit, viewModel: WildReportListViewModel = koinViewModel()) {
    val state by viewModel.uiState.collectAsState()
    WildReportListScreen(
        state = state,
        onBack = onBack,
        onSelectFilter = viewModel::selectFilter,
        onOpen = viewModel::toDetail,
        onShare = viewModel::share,
        onLoadMore = viewModel::loadMore,
    )
}

@Composable
fun WildReportDetailRoute(
    reportId: Int,
    onBack: () -> Unit,
    shouldRefresh: Boolean,
    onRefreshReset: () -> Unit,
    viewModel: WildReportDetailViewModel = koinViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    // The first effect loads when reportId changes. The second reacts to the shouldRefresh flag
    // and is given onRefreshReset to clear it.
    LaunchedEffect(reportId) { loadWildReportDetail(viewModel, reportId) }
    LaunchedEffect(shouldRefresh) { refreshWildReportDetail(shouldRefresh, viewModel, reportId, onRefreshReset) }
    WildReportDetailScreen(
        state = state,
        onBack = onBack,
        onSupplement = viewModel::toSupplement,
        onRiskMap = viewModel::toRiskMap,
        onShare = viewModel::share,
        map = { detail ->
            val latitude = detail.latitude
            val longitude = detail.longitude
            if (latitude != null && longitude != null) {
                // The map is composed only when both coordinates parsed, so a detail without a
                // location has no MapView at all.
                val mapView = rememberLifecycleMapView()
                val aMapState = remember { mutableStateOf<AMap?>(null) }
                AndroidView(
                    factory = { MapViewFactoryLambda(mapView, aMapState, 0).invoke(it) as MapView },
                    modifier = Modifier.fillMaxWidth().height(180.dp),
                )
                // Keyed on the map holder's value, this effect reruns once the AMap becomes
                // available and again whenever the coordinates change.
                LaunchedEffect(aMapState.value, latitude, longitude) {
                    updateWildReportDetailMap(LatLng(latitude, longitude), aMapState, detail.record.title, detail.record.location)
                }
            }
        },
    )
}

@Composable
fun WildReportSupplementRoute(reportId: Int, onBack: () -> Unit, viewModel: WildReportSupplementViewModel = koinViewModel()) {
    val state by viewModel.uiState.collectAsState()
    val activity = LocalContext.current.findActivity()
    // Images and videos share 9 slots, and videos also have their own cap of 3. For example, 4
    // images and 1 video leave 4 slots, and the video picker gets min(4, 3 - 1) = 2.
    val remaining = 9 - state.images.size - state.videos.size
    WildReportSupplementScreen(
        state = state,
        onBack = onBack,
        onText = viewModel::updateText,
        onPickImages = WildReportSupplementPicker(remaining, activity, viewModel),
        onPickVideos = WildReportSupplementVideoPicker(minOf(remaining, 3 - state.videos.size), activity, viewModel),
        onRemoveAttachment = viewModel::removeAttachment,
        onSubmit = { viewModel.submit(reportId) },
    )
}

@Composable
fun WildReportRiskMapRoute(onBack: () -> Unit, viewModel: WildReportRiskMapViewModel = koinViewModel()) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Without a location permission the map still loads, only without "my position".
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        viewModel.load(useLocation = result.values.any { it })
    }
    // Runs once per view model instance to check for or request the location permission, and then
    // triggers the first load.
    LaunchedEffect(viewModel) { requestRiskMapLocation(context, viewModel, permissionLauncher) }
    // The listener is set once in the factory and reads markers and the click handler through
    // updated state. A click therefore always sees the current list and the current handler.
    WildReportRiskMapScreen(
        state = state,
        onBack = onBack,
        onSelect = viewModel::selectMarker,
        onFocusSelf = viewModel::focusCurrentLocation,
        onRefresh = viewModel::refreshLocation,
        onShare = viewModel::shareSelectedMarker,
        map = {
            val mapView = rememberLifecycleMapView()
            val aMapState = remember { mutableStateOf<AMap?>(null) }
            val assets = remember { wildReportMarkerAssets() }
            val markers = rememberUpdatedState(state.markers)
            val onMarkerClick = rememberUpdatedState<(WildReportMapMarker) -> Unit>(viewModel::selectMarker)
            AndroidView(factory = {
                (MapViewFactoryLambda(mapView, aMapState, 1).invoke(it) as MapView).also { view ->
                    view.map.setOnMarkerClickListener(WildReportMarkerClickListener(markers, onMarkerClick))
                }
            })
            LaunchedEffect(aMapState.value, state.markers, state.selectedMarker) {
                // Markers are redrawn when the map becomes ready, when the list changes or when
                // the selection changes.
                drawRiskMapMarkers(state.markers, aMapState, state.selectedMarker, assets)
            }
            LaunchedEffect(aMapState.value, state.fitAllRequest) { fitRiskMapCamera(state.fitAllRequest, state.markers, aMapState) }
            LaunchedEffect(state.focusRequest) {
                // Keyed only on focusRequest, so focusing runs once per request even while the
                // markers change.
                RiskMapFocusEffect(state.focusRequest, state.markers, aMapState, state.focusMarkerId).invoke(this)
            }
        },
    )
}
