/*
 * Shows a location-reporting screen with a map in the top half, zoom and locate buttons, and below
 * it a status card, a report button and four action cards. LocationReportRoute collects state
 * flows from two view models. LocationReportViewModel supplies the map, the current fix and the
 * marking point, and HomeViewModel supplies online status, countdown, reminder and reporting. The
 * route passes plain values and callbacks to LocationReportScreen. LocationReportScreen owns the
 * MapView and its markers, checks location permission on first composition and calls onLocate once
 * it is held. A tap on the report button sends either the marked point or the current fix to
 * HomeViewModel.reportLocation, and the route shows the online switch, report success and reminder
 * dialogs whenever their flags are set.
 */
package com.dalnovik.follow.ui.locationreport.view

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.home.view.LocationReportSuccessDialog
import com.dalnovik.follow.ui.home.view.OnlineStatusSwitchDialog
import com.dalnovik.follow.ui.home.view.ReminderSettingsDialog
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import com.dalnovik.follow.ui.locationreport.viewmodel.LocationReportUiState
import com.dalnovik.follow.ui.locationreport.viewmodel.LocationReportViewModel
import com.dalnovik.follow.ui.punchpoint.view.MapControlButton
import com.dalnovik.follow.utils.PermissionRequestDialogHandler
import com.dalnovik.follow.utils.rememberMultiplePermissionsRequest
import org.koin.compose.viewmodel.koinViewModel

/**
 * Default parameters let callers pass only onBack while Koin resolves both view models; passing
 * instances explicitly overrides that lookup.
 */
@Composable
fun LocationReportRoute(
    onBack: () -> Unit,
    locationReportViewModel: LocationReportViewModel = koinViewModel(),
    homeViewModel: HomeViewModel = koinViewModel()
) {
    // Every flow below is read with collectAsState, so any emission recomposes the route and
    // pushes the new value down into LocationReportScreen.
    val uiState by locationReportViewModel.uiState.collectAsState()

    // Online status, countdown, reminder, dialog flags and report time come from HomeViewModel,
    // not from the location view model.
    val isOnline by homeViewModel.isOnline.collectAsState()
    val nextReportCountdown by homeViewModel.nextReportCountdown.collectAsState()
    val reminderMinutes by homeViewModel.reminderMinutes.collectAsState()
    val showOnlineStatusDialog by homeViewModel.showOnlineStatusDialog.collectAsState()
    val showLocationReportSuccessDialog by homeViewModel.showLocationReportSuccessDialog.collectAsState()
    val reportTime by homeViewModel.reportTime.collectAsState()
    // Marking mode, the chosen point and its address come from LocationReportViewModel; the screen
    // only reads them and reports changes back through onToggleMark and onMarkerChanged.
    val isMarking by locationReportViewModel.isMarking.collectAsState()
    val markerLatitude by locationReportViewModel.markerLatitude.collectAsState()
    val markerLongitude by locationReportViewModel.markerLongitude.collectAsState()
    val markerAddress by locationReportViewModel.markerAddress.collectAsState()
    // Formats seconds as H:MM:SS for the success dialog and recomputes only when the count
    // changes. Hours are neither padded nor capped: 3725 gives h=1, m=125/60=2, s=5, which is
    // "1:02:05", and 90000 gives "25:00:00".
    val countdownText = remember(nextReportCountdown) {
        val h = nextReportCountdown / 3600
        val m = (nextReportCountdown % 3600) / 60
        val s = nextReportCountdown % 60
        "%d:%02d:%02d".format(h, m, s)
    }
    // The reminder dialog flag lives only in this composition, unlike the other two dialog flags,
    // which are held by HomeViewModel.
    var showReminderDialog by remember { mutableStateOf(false) }

    // The screen never sees a view model, because each action is bound here. Both onLocate and
    // onRefreshLocation map to startLocation, reports go to HomeViewModel, and the marker point
    // stays in LocationReportViewModel.
    LocationReportScreen(
        uiState = uiState,
        isOnline = isOnline,
        countdownSeconds = nextReportCountdown,
        reminderMinutes = reminderMinutes,
        isMarking = isMarking,
        markerLatitude = markerLatitude,
        markerLongitude = markerLongitude,
        markerAddress = markerAddress,
        onZoomIn = locationReportViewModel::zoomIn,
        onZoomOut = locationReportViewModel::zoomOut,
        onMapReady = locationReportViewModel::setMap,
        onBack = onBack,
        onLocate = { locationReportViewModel.startLocation() },
        onReport = { latitude, longitude, address, type ->
            homeViewModel.reportLocation(latitude, longitude, address, type)
        },
        onOnlineClick = { homeViewModel.showOnlineStatusSwitchDialog() },
        onReminderClick = { showReminderDialog = true },
        onToggleMark = { locationReportViewModel.toggleMarking() },
        onMarkerChanged = { latitude, longitude -> locationReportViewModel.setMarkerLocation(latitude, longitude) },
        onRefreshLocation = { locationReportViewModel.startLocation() },
        onViewHistory = locationReportViewModel::navigateToHistory,
    )

    // Both the status chip and the online card call showOnlineStatusSwitchDialog. Here, confirming
    // calls switchOnlineStatus and dismissing calls hideOnlineStatusSwitchDialog, both on
    // HomeViewModel.
    if (showOnlineStatusDialog) {
        OnlineStatusSwitchDialog(
            isOnline = isOnline,
            onConfirm = { homeViewModel.switchOnlineStatus() },
            onDismiss = { homeViewModel.hideOnlineStatusSwitchDialog() }
        )
    }

    // The dialog receives the countdown already formatted as text, while the screen's card formats
    // countdownSeconds itself.
    if (showLocationReportSuccessDialog) {
        LocationReportSuccessDialog(
            reportTime = reportTime,
            nextReportCountdown = countdownText
        ) {
            // This trailing lambda is the dialog's last parameter and clears the success flag in
            // HomeViewModel.
            homeViewModel.hideLocationReportSuccessDialog()
        }
    }

    // On confirm the chosen minutes go to updateReminderMinutes before the local flag closes the
    // dialog. The card shows the new value only once reminderMinutes re-emits.
    if (showReminderDialog) {
        ReminderSettingsDialog(
            currentMinutes = reminderMinutes,
            onDismiss = { showReminderDialog = false },
            onConfirm = {
                homeViewModel.updateReminderMinutes(it)
                showReminderDialog = false
            }
        )
    }
}

/**
 * Holds no view model. It only reads the values passed in and calls callbacks, but it owns the
 * MapView, the AMap handle and both map markers as remembered state, so they survive recomposition
 * and are dropped with the composition.
 */
@Composable
private fun LocationReportScreen(
    uiState: LocationReportUiState,
    isOnline: Boolean,
    countdownSeconds: Long,
    reminderMinutes: Int,
    isMarking: Boolean,
    markerLatitude: Double?,
    markerLongitude: Double?,
    markerAddress: String?,
    onZoomIn: () -> Unit = {},
    onZoomOut: () -> Unit = {},
    onMapReady: (AMap) -> Unit,
    onBack: () -> Unit,
    onLocate: () -> Unit,
    onReport: (Double, Double, String?, Int) -> Unit,
    onOnlineClick: () -> Unit,
    onReminderClick: () -> Unit,
    onToggleMark: () -> Unit,
    onMarkerChanged: (Double, Double) -> Unit,
    onRefreshLocation: () -> Unit,
    onViewHistory: () -> Unit,
) {
    val context = LocalContext.current
    // Built once per composition from the local context and handed to AndroidView's factory, so
    // recomposition never creates a second map.
    val mapView = remember { MapView(context) }

    // Keyed on Unit, so onDispose runs only when the screen leaves composition, which destroys the
    // remembered MapView.
    DisposableEffect(Unit) {
        onDispose {
            mapView.onDestroy()
        }
    }

    // Set from the AndroidView factory. The marker effects below are keyed on it and do nothing
    // while it is null.
    var aMap by remember { mutableStateOf<AMap?>(null) }
    // Marker for the current fix, held so that the next fix can remove it before adding a new one.
    var locationMarker by remember { mutableStateOf<Marker?>(null) }
    // Read only as a null check. It stays null until the first fix is placed, which is the only
    // time the camera is moved.
    var cameraTarget by remember { mutableStateOf<LatLng?>(null) }
    // Marker for the marking point: it is added once, then moved, and removed when marking ends.
    var markingMarker by remember { mutableStateOf<Marker?>(null) }

    // Fine and coarse location are asked for together, and the launcher callback below treats a
    // grant of either as enough.
    val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    // Nothing is requested here: the startup effect below decides whether a request is needed at
    // all.
    val (requestPermissions, permissionState) = rememberMultiplePermissionsRequest(
        permissions = permissions,
        onGranted = { onLocate() },
        onDenied = {}
    )

    // A separate system launcher, used both by the showDialog effect and by the locate button;
    // results maps each requested permission to whether it was granted.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        if (results.values.any { it }) {
            // Clearing showDialog after a grant lets a later true value restart the effect below.
            // When every permission is denied, this callback changes nothing.
            permissionState.value = permissionState.value.copy(showDialog = false)
            onLocate()
        }
    }
    // 触发权限请求
    LaunchedEffect(permissionState.value.showDialog) {
        // The effect restarts whenever showDialog changes but launches the system prompt only when
        // it is true, so setting it back to false never prompts.
        if (permissionState.value.showDialog == true) {
            permissionLauncher.launch(permissions)
        }
    }

    // 已授权则直接定位，否则申请定位权限
    LaunchedEffect(Unit) {
        // Only fine location is checked, so when coarse alone is granted this takes the
        // requestPermissions path instead of locating directly.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        ) {
            onLocate()
        } else {
            requestPermissions()
        }
    }

    // 当前位置标记
    LaunchedEffect(uiState.currentLatitude, uiState.currentLongitude, aMap) {
        // Each early return waits for the map and both coordinates; when a missing value arrives,
        // its key changes and the effect runs again.
        val map = aMap ?: return@LaunchedEffect
        val latitude = uiState.currentLatitude ?: return@LaunchedEffect
        val longitude = uiState.currentLongitude ?: return@LaunchedEffect
        val position = LatLng(latitude, longitude)
        // Removing the old marker before adding keeps a single current-position marker on the map.
        locationMarker?.remove()
        locationMarker = map.addMarker(MarkerOptions().position(position))
        // The camera follows only the first fix. With fixes A then B, A moves the camera and sets
        // cameraTarget, and B only moves the marker, so the user's panning is kept.
        if (cameraTarget == null) {
            map.moveCamera(CameraUpdateFactory.newLatLng(position))
        }
        cameraTarget = position
    }

    // 开始标记时以当前位置作为初始标记点
    LaunchedEffect(isMarking, uiState.currentLatitude, uiState.currentLongitude) {
        // Seeds the marking point from the current fix only when no point has been chosen, so a
        // tapped point is never overwritten. The current coordinates are keys so that a fix
        // arriving after marking starts still seeds it.
        if (isMarking && (markerLatitude == null || markerLongitude == null)) {
            val latitude = uiState.currentLatitude
            val longitude = uiState.currentLongitude
            if (latitude != null && longitude != null) {
                onMarkerChanged(latitude, longitude)
            }
        }
    }

    // When marking turns off, the marking marker is removed and forgotten, so the next marking
    // session gets a fresh marker from the effect below.
    LaunchedEffect(isMarking, aMap) {
        if (!isMarking) {
            markingMarker?.remove()
            markingMarker = null
        }
    }

    // While marking with a point, the first run adds a marker and later runs move it with the
    // position setter instead of adding another. While not marking this effect does nothing, and
    // the effect above does the cleanup.
    LaunchedEffect(markerLatitude, markerLongitude, aMap, isMarking) {
        val map = aMap ?: return@LaunchedEffect
        if (isMarking && markerLatitude != null && markerLongitude != null) {
            val position = LatLng(markerLatitude, markerLongitude)
            val marker = markingMarker
            if (marker == null) {
                markingMarker = map.addMarker(MarkerOptions().position(position))
            } else {
                marker.position = position
            }
        }
    }

    // Same H:MM:SS arithmetic as the route, repeated on every recomposition of this screen from
    // countdownSeconds.
    val h = countdownSeconds / 3600
    val m = (countdownSeconds % 3600) / 60
    val s = countdownSeconds % 60
    val countdownText = "%d:%02d:%02d".format(h, m, s)

    Scaffold(
        topBar = {
            AppTitleBar(
                title = "位置上报",
                onBack = onBack,
                showLogo = false
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // 地图区域
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.5f)
            ) {
                // The factory runs once and returns the remembered mapView. It publishes the
                // view's AMap to the local aMap state, which starts the marker effects, and to
                // onMapReady, which the route binds to setMap.
                AndroidView(
                    factory = {
                        mapView.also { view ->
                            val map = view.map
                            aMap = map
                            onMapReady(map)
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                    update = { view ->
                        view.map.setOnMapClickListener { latLng ->
                            if (isMarking) {
                                // update runs again on recomposition and re-registers this
                                // listener, so the isMarking it reads is current. Taps while not
                                // marking are ignored, and a tap while marking sends the tapped
                                // point through onMarkerChanged.
                                onMarkerChanged(latLng.latitude, latLng.longitude)
                            }
                        }
                    }
                )

// 地图控制按钮（右侧）
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp)
                ) {
                    // The two zoom buttons round only their outer corners, so the pair forms one
                    // stacked control; clicks go straight to onZoomIn and onZoomOut.
                    MapControlButton(
                        iconRes = R.drawable.ic_map_zoom_in,
                        onClick = onZoomIn,
                        shape = RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp)
                    )
                    MapControlButton(
                        iconRes = R.drawable.ic_map_zoom_out,
                        onClick = onZoomOut,
                        shape = RoundedCornerShape(0.dp, 0.dp, 12.dp, 12.dp)
                    )
                    Spacer(Modifier.height(12.dp))
                    // Launches the system prompt directly on every tap. If the permissions are
                    // already held, the result comes back granted and the callback calls onLocate,
                    // so each tap starts locating again.
                    MapControlButton(
                        iconRes = R.drawable.ic_map_location,
                        onClick = {
                            permissionLauncher.launch(
                                arrayOf(
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION
                                )
                            )
                        },
                        shape = RoundedCornerShape(12.dp)
                    )
                }
            }

// 底部卡片
            Column(modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)) {
                // 卡片
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp)    // 左右间距
                        .padding(bottom = 12.dp)
                        .offset(y = (-20).dp)   // 上移一点
                        .zIndex(1f),
                    shape = RoundedCornerShape(10.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = Color.White
                    )
                ) {
                    // Shows the status, the countdown and the reminder; the text and both click
                    // callbacks come from this screen's parameters.
                    LocationReportCardContent(
                        isOnline = isOnline,
                        onOnlineClick = onOnlineClick,
                        countdownText = countdownText,
                        reminderMinutes = reminderMinutes,
                        onReminderClick = onReminderClick
                    )
                }

                // 立即上报
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp)
                        .padding(bottom = 12.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = Color.White
                    )
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(15.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The weight makes the title column take all the width left after the 72dp
                        // report button.
                        Column(modifier = Modifier.weight(1f)) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_arrow_upward),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp),
                                    tint = Primary
                                )
                                Text(
                                    text = "立即上报",
                                    color = TextColor333,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                            Spacer(modifier = Modifier.height(4.dp))
                            // This text is fixed: nothing in this screen checks a range or any
                            // state before showing it.
                            Text(
                                text = "您已进入打卡范围",
                                color = TextColor999,
                                fontSize = 12.sp
                            )
                        }
                        // background draws the filled circle, and clip placed after it bounds the
                        // ripple that clickable adds. An Unspecified tint keeps the drawable's own
                        // colors.
                        Icon(
                            painter = painterResource(R.drawable.ic_report_location),
                            contentDescription = "上报位置",
                            modifier = Modifier
                                .size(72.dp)
                                .background(Primary, CircleShape)
                                .clip(CircleShape)
                                .clickable {
                                    // Marking with a point chosen reports that point with its
                                    // address as type 2 (标记上报). Otherwise the current fix is
                                    // reported as type 1 (立即上报) with no address. With neither
                                    // available, the tap does nothing.
                                    if (isMarking && markerLatitude != null && markerLongitude != null) {
                                        onReport(markerLatitude, markerLongitude, markerAddress, 2)
                                    } else {
                                        val latitude = uiState.currentLatitude
                                        val longitude = uiState.currentLongitude
                                        if (latitude != null && longitude != null) {
                                            onReport(latitude, longitude, null, 1)
                                        }
                                    }
                                },
                            tint = Color.Unspecified
                        )
                    }
                }

                // 功能按钮
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp)
                        .padding(bottom = 15.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The first of four cards, each with weight 1f, so they share the row equally
                    // after the three 12dp gaps. A tap only calls onToggleMark; the color change
                    // follows the isMarking value that comes back.
                    Card(
                        modifier = Modifier
                            .weight(1f)
                            .height(80.dp)
                            .clickable { onToggleMark() },
                        shape = RoundedCornerShape(10.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = if (isMarking) Color(0xFF22C55E) else Color.White
                        )
                    ) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_home_menu_location),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = if (isMarking) Color(0xFFF0FDF4) else Primary
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                            // Label and icon colors switch with isMarking, in the same way as the
                            // card background.
                            Text(
                                text = "标记上报",
                                color = if (isMarking) Color(0xFFF0FDF4) else TextColor333,
                                fontSize = 12.sp
                            )
                        }
                    }

                    // 刷新定位 and the report history (classIds 0 and 2 of the first commit's
                    // LocationReportScreenKtLambda14) share one white card design.
                    listOf(
                        Triple(R.drawable.ic_map_location, "刷新定位", onRefreshLocation),
                        Triple(R.drawable.ic_access_time, "上报历史", onViewHistory),
                    ).forEach { (icon, label, onClick) ->
                        Card(
                            modifier = Modifier
                                .weight(1f)
                                .height(80.dp)
                                .clickable { onClick() },
                            shape = RoundedCornerShape(10.dp),
                            colors = CardDefaults.cardColors(
                                containerColor = Color.White
                            )
                        ) {
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Icon(
                                    painter = painterResource(icon),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp),
                                    tint = Primary
                                )
                                Spacer(modifier = Modifier.height(4.dp))
                                Text(
                                    text = label,
                                    color = TextColor333,
                                    fontSize = 12.sp
                                )
                            }
                        }
                    }

                    // Same action as the status chip on the top card; icon, label, tint and
                    // background all follow isOnline.
                    Card(
                        modifier = Modifier
                            .weight(1f)
                            .height(80.dp)
                            .clickable { onOnlineClick() },
                        shape = RoundedCornerShape(10.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = if (isOnline) Color(0xFF22C55E) else Color.White
                        )
                    ) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(
                                painter = painterResource(
                                    if (isOnline) R.drawable.ic_online else R.drawable.ic_outline
                                ),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = if (isOnline) Color.White else Color(0xFF7B8EAA)
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                            Text(
                                text = if (isOnline) "在线" else "离线",
                                color = if (isOnline) Color.White else Color(0xFF7B8EAA),
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }
        }
    }

    // Receives the same permissionState that the permission effects above read and write.
    PermissionRequestDialogHandler(permissionState)
}

/**
 * Three rows: the online chip, the countdown and the reminder setting. The rows only display
 * values and forward clicks.
 */
@Composable
private fun LocationReportCardContent(
    isOnline: Boolean,
    onOnlineClick: () -> Unit,
    countdownText: String,
    reminderMinutes: Int,
    onReminderClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp)
    ) {
        // 当前状态 + 在线/离线
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "当前状态",
                color = TextColor333,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
            // Only the chip is clickable in this row, not the whole row; its background, label and
            // text color switch on isOnline.
            Surface(
                modifier = Modifier.clickable { onOnlineClick() },
                shape = RoundedCornerShape(4.dp),
                color = Color(if (isOnline) 0xFF22C55E else 0xFFF4F4F4)
            ) {
                Text(
                    text = if (isOnline) "在线" else "离线",
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                    color = Color(if (isOnline) 0xFFF0FDF4 else 0xFF7B8EAA),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // 距离下次上报时间
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "距离下次上报时间",
                color = TextColor333,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_access_time),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Primary
                )
                // Shows countdownText as given, already formatted by the caller.
                Text(
                    text = countdownText,
                    color = Primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // 提醒设置
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onReminderClick() },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "提醒设置",
                color = TextColor333,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Default.Notifications,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Primary
                )
                // Zero means no reminder and shows "不提醒"; any other value is shown as a lead time,
                // so 15 gives "提前15分钟".
                Text(
                    text = if (reminderMinutes == 0) "不提醒" else "提前${reminderMinutes}分钟",
                    color = Primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
