/*
 * Shows one punch point's loaded detail: a map in the top half centred on its stored coordinates,
 * with zoom and locate buttons, and below it a scrolling card of read-only fields, images and a QR
 * code. PunchPointDetailRoute collects the view model's UI state and passes callbacks down.
 * PunchPointDetailScreen keeps map, location and QR-save values in remembered Compose state and
 * drives the map through LaunchedEffect blocks keyed on that state. The AMap instance exists only
 * after AndroidView's factory runs, so the marker and camera effects return early until then and
 * re-run once it is set. Device location comes from the one-shot startLocation helper, and saving
 * the QR code goes through a folder picker whose result is paired with the URL stored just before
 * it opens.
 */
package com.dalnovik.follow.ui.punchpoint.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import coil.compose.AsyncImage
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.hjq.toast.Toaster
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.response.ScenicSpotDetailResponse
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor563
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointDetailUiState
import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointDetailViewModel
import com.dalnovik.follow.utils.saveShootQueueQrCodeBitmapFromUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.compose.viewmodel.koinViewModel

/**
 * Entry point for the detail destination: turns view model state into the screen's state and
 * callbacks, and owns navigation to the edit page.
 */
@Composable
fun PunchPointDetailRoute(
    navController: NavHostController,
    viewModel: PunchPointDetailViewModel = koinViewModel()
) {
    // Each new uiState emission recomposes the screen, so the state and its detail are always the
    // latest snapshot.
    val state by viewModel.uiState.collectAsState()
    val backStackEntry = navController.currentBackStackEntryAsState().value
    // The scope is tied to this composable, so a coroutine launched from it is cancelled if the
    // route leaves composition.
    val scope = rememberCoroutineScope()

    // onLocate does nothing while state.detail is null, so the bottom button has no effect during
    // the first load or after a failed one.
    PunchPointDetailScreen(
        state = state,
        onBack = { viewModel.navigateBack() },
        onRefresh = { viewModel.fetchDetail() },
        // Opens the edit page, then hands it the loaded detail through its saved state.
        onLocate = {
            state.detail?.let { detail ->
                viewModel.navigateToEdit()
                scope.launch { setPunchPointEditData(navController, detail) }
            }
        }
    )
}

/**
 * Stateless toward the view model: all data arrives through state and every user action goes back
 * through the three callbacks, while map, location and QR picker state stays local.
 */
@Composable
private fun PunchPointDetailScreen(
    state: PunchPointDetailUiState,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onLocate: () -> Unit
) {
    val detail = state.detail
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Remembered so the same MapView survives recomposition. It is created and resumed at once, as
    // on the add and edit pages, and destroyed when this screen leaves composition.
    val mapView = remember { MapView(context).apply { onCreate(null); onResume() } }
    DisposableEffect(Unit) {
        onDispose { mapView.onDestroy() }
    }

    // Stays null until AndroidView's factory runs, and every map effect and zoom button checks it
    // first.
    var aMap by remember { mutableStateOf<AMap?>(null) }
    var locationMarker by remember { mutableStateOf<BitmapDescriptor?>(null) }
    // Last device fix. It is written by every location path, but the camera only follows it when
    // locationCameraPending is also true.
    var myLocation by remember { mutableStateOf<LatLng?>(null) }
    // Set only by the locate button's callback, so only a user-requested fix moves the camera.
    var locationCameraPending by remember { mutableStateOf(false) }
    var isLocating by remember { mutableStateOf(false) }

    // Null when the detail or its region is missing, which leaves the map without a marker and
    // skips auto-location. The first argument is lat and the second is lot.
    val focusLatLng = detail?.region?.let { LatLng(it.lat, it.lot) }
    val firstImageUrl = detail?.guide_imgs?.firstOrNull()

    // When the detail has at least one guide image, the marker icon is cleared, and this re-runs
    // the marker effect below with the default icon.
    LaunchedEffect(firstImageUrl) {
        if (firstImageUrl != null) {
            locationMarker = null
        }
    }

    // Re-runs when the map attaches, the focus point changes or the icon changes. Each run adds a
    // marker at the punch point and jumps the camera there without animation.
    LaunchedEffect(aMap, focusLatLng, locationMarker) {
        val currentMap = aMap ?: return@LaunchedEffect
        val target = focusLatLng ?: return@LaunchedEffect
        val markerOptions = MarkerOptions().position(target)
        // With no descriptor the marker keeps the SDK's default icon.
        locationMarker?.let { markerOptions.icon(it) }
        currentMap.addMarker(markerOptions)
        currentMap.moveCamera(CameraUpdateFactory.changeLatLng(target))
    }

    // 定位完成后将相机移动到当前位置
    LaunchedEffect(aMap, focusLatLng, locationMarker, myLocation, locationCameraPending) {
        val currentMap = aMap ?: return@LaunchedEffect
        val location = myLocation ?: return@LaunchedEffect
        // The flag makes each button press animate once. Clearing it stops a later change to
        // another key, such as the marker icon, from pulling the camera back to the device.
        if (locationCameraPending) {
            currentMap.animateCamera(CameraUpdateFactory.changeLatLng(location))
            locationCameraPending = false
        }
    }

    // Any one granted permission, fine or coarse, is enough to start a fix. If both are denied
    // nothing happens. This path sets myLocation without setting locationCameraPending, so the
    // camera stays where it is.
    val locationPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        if (result.values.any { it }) {
            scope.launch {
                startLocation(context) { latLng -> myLocation = latLng }
            }
        }
    }

    // OpenDocumentTree returns only the chosen folder Uri, so the URL to save is kept here across
    // the picker round trip.
    var pendingQrUrl by remember { mutableStateOf<String?>(null) }
    val qrSaveLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocumentTree()
    ) { uri ->
        val url = pendingQrUrl
        // A cancelled picker gives a null uri, and nothing is downloaded.
        if (uri != null && url != null) {
            scope.launch { downloadQrCodeToLocal(context, url, uri) }
        }
    }
    // Remembered so QrSectionContent gets a stable lambda. It writes pendingQrUrl before
    // launching, because the result callback reads that value.
    val onSaveQr: (String) -> Unit = remember(scope, context, qrSaveLauncher) {
        { url: String ->
            pendingQrUrl = url
            qrSaveLauncher.launch(null)
        }
    }

    // Keeps the automatic fix to once per screen instance, even though the effect re-runs whenever
    // focusLatLng or the marker icon changes.
    var hasAutoLocated by remember { mutableStateOf(false) }
    // Runs only after a focus point exists and only if fine location is already granted. It never
    // asks for permission, which is left to the locate button. The fix it gets is stored without
    // moving the camera.
    LaunchedEffect(focusLatLng, locationMarker) {
        if (hasAutoLocated || focusLatLng == null) return@LaunchedEffect
        val granted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        if (granted) {
            hasAutoLocated = true
            startLocation(context) { latLng -> myLocation = latLng }
        }
    }

    Scaffold(
        topBar = {
            AppTitleBar(
                title = "打卡点详情",
                onBack = onBack
            )
        },
        bottomBar = {
            Surface(modifier=Modifier
                .windowInsetsPadding(WindowInsets.navigationBars).padding(top = 16.dp),color = Color.White, contentColor = Color.White) {
                Button(
                    onClick = onLocate,
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            top = 16.dp       ,
                            end = 16.dp,
                            bottom = 20.dp
                        )
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Primary)
                ) {
                    Text("编辑打卡点")
                }
            }

        }
    ) { padding ->
        if (state.loading && detail == null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = Primary)
            }
        } else if (detail == null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(text = "暂未获取到打卡点信息", color = TextColor666)
                    Spacer(modifier = Modifier.height(12.dp))
                    Button(onClick = onRefresh, colors = ButtonDefaults.buttonColors(containerColor = Primary)) {
                        Text("重试")
                    }
                }
            }
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.TopStart
            ) {
                // The map fills the top half of the content area, and the Column aligned to
                // BottomCenter is drawn over it from the bottom.
                Box(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.5f)) {
                    // The factory runs once per AndroidView. It publishes mapView.map into aMap,
                    // which is what first lets the marker and camera effects proceed.
                    AndroidView(
                        factory = {
                            aMap = mapView.map
                            mapView
                        },
                        modifier = Modifier.fillMaxSize()
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .align(Alignment.BottomCenter),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Column(
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(bottom = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The zoom buttons do nothing until aMap is set. The two shapes round only
                        // the outer corners, so the pair reads as one stacked control.
                        MapControlButton(
                            R.drawable.ic_map_zoom_in,
                            { aMap?.animateCamera(CameraUpdateFactory.zoomIn()) },
                            Modifier,
                            RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                        )
                        MapControlButton(
                            R.drawable.ic_map_zoom_out,
                            { aMap?.animateCamera(CameraUpdateFactory.zoomOut()) },
                            Modifier,
                            RoundedCornerShape(bottomEnd = 12.dp, bottomStart = 12.dp)
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        // With permission already granted, this starts a fix whose callback stores
                        // the location, marks the camera move as pending and clears isLocating.
                        // Without it, the system dialog asks for fine and coarse location, and
                        // that result goes to locationPermissionLauncher.
                        MapControlButton(
                            R.drawable.ic_map_location,
                            {
                                val granted = ContextCompat.checkSelfPermission(
                                    context,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                ) == PackageManager.PERMISSION_GRANTED
                                if (granted) {
                                    isLocating = true
                                    scope.launch {
                                        startLocation(context) { latLng ->
                                            myLocation = latLng
                                            locationCameraPending = true
                                            isLocating = false
                                        }
                                    }
                                } else {
                                    locationPermissionLauncher.launch(
                                        arrayOf(
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION
                                        )
                                    )
                                }
                            },
                            Modifier,
                            RoundedCornerShape(12.dp)
                        )
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 0.dp)
                            .background(Color.White, RoundedCornerShape(12.dp))
                    ) {
                        // Caps the card at 45% of the screen height, for example 360dp on an
                        // 800dp-tall screen, so the map above stays visible and longer content
                        // scrolls.
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(max = (LocalConfiguration.current.screenHeightDp * 0.45f).dp),
                            contentPadding = PaddingValues(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 12.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp)
                        ) {
                            item { InfoCardContent(detail) }
                            item { QrSectionContent(detail, onSaveQr) }
                        }
                    }
                }

            }
        }
    }
}

/**
 * Lays out the read-only fields of one detail in a fixed order. It also owns the full-screen image
 * viewer, which opens at the tapped image.
 */
@Composable
private fun InfoCardContent(detail: ScenicSpotDetailResponse) {
    // Null means the viewer is closed. Tapping an image stores its index, and dismissing sets it
    // back to null.
    var imageViewerIndex by remember { mutableStateOf<Int?>(null) }

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // 打卡点名称
        ReadOnlyField("*打卡点名称", detail.name)

        // 打卡点坐标（显示经纬度，带定位图标）
        val coordinateText = detail.region?.let { "${it.lat},${ it.lot}" } ?: "--"
        // Shows the region's lat and lot joined by a comma, for example 30.5 and 114.3 give
        // "30.5,114.3", or "--" when there is no region.
        ReadOnlyCoordinateField("*打卡点坐标", coordinateText)

        // 打卡点地址
        val addressText = detail.region?.address ?: detail.scenic_spot_str ?: "--"
        ReadOnlyField("*打卡点地址", addressText)

        // 打卡点描述（多行文本）
        if (!detail.description.isNullOrBlank()) {
            ReadOnlyDescriptionField("打卡点描述", detail.description!!)
        }

        // 上传图片
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "*",
                    color = Color(0xFFFF4D4F),
                    fontSize = 14.sp
                )
                Text(
                    text = "上传图片 (最多9张)",
                    color = Color(0xFF2E3746),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                Text(
                    text = "(最多9张)",
                    color = Color(0xFF2E3746),
                    fontSize = 14.sp
                )
            }
            // An empty list shows a placeholder line instead of an empty row.
            if (detail.guide_imgs.isEmpty()) {
                Text(text = "暂无图片", color = TextColor666, fontSize = 12.sp)
            } else {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Each thumbnail is cropped to 120 by 90dp, and tapping it opens the viewer at
                    // that position in guide_imgs.
                    items(detail.guide_imgs.size) { index ->
                        val img = detail.guide_imgs[index]
                        AsyncImage(
                            model = img,
                            contentDescription = null,
                            modifier = Modifier
                                .size(120.dp, 90.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .clickable { imageViewerIndex = index },
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
        }

        // 负责人（只读）
        RowField("负责人", detail.creator ?: "--")
        DividerLine()

        // 负责人手机号脱敏
        val phoneMasked = detail.creator_phone?.takeIf { it.isNotBlank() }?.let { phone ->
            if (phone.length >= 11) {
                // Keeps the first 3 and everything from index 7 on. For example "13812345678"
                // becomes "138****5678". Longer strings keep more trailing digits, and shorter
                // ones are shown unmasked.
                phone.substring(0, 3) + "****" + phone.substring(7)
            } else {
                phone
            }
        } ?: "--"
        RowField("负责人手机号", phoneMasked)
        DividerLine()

        // 审核状态
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "审核状态",
                color = Color(0xFF2E3746),
                fontSize = 14.sp
            )
            StatusLabelChip(detail.status_label, detail.status)
        }
        DividerLine()

        // 审核人
        RowField("审核人", detail.auditor ?: "--")
        DividerLine()

        // 审核时间
        RowField("审核时间", detail.audit_time ?: "--")
        DividerLine()

        // 审核备注
        RowField("审核备注", detail.audit_remark ?: "--")
    }

    // The dialog is emitted outside the Column so it does not take part in the field layout.
    imageViewerIndex?.let { idx ->
        ImageViewerDialog(
            images = detail.guide_imgs,
            initialIndex = idx
        ) {
            imageViewerIndex = null
        }
    }

}

/**
 * Full-screen pager over the image URLs that starts at the tapped image, with a close button and,
 * for more than one image, a page counter.
 */
@Composable
private fun ImageViewerDialog(
    images: List<String>,
    initialIndex: Int,
    onDismiss: () -> Unit
) {
    // The start page is clamped into range, for example index 5 with 3 images opens page 2. An
    // empty list gives the range 0..0.
    val pagerState = rememberPagerState(  initialPage = initialIndex.coerceIn(0, images.lastIndex.coerceAtLeast(0)),
        pageCount = { images.size })
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
        ) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize()
            ) { page ->
                AsyncImage(
                    model = images[page],
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
            // zIndex keeps the close button above the pager, which fills the same Box.
            IconButton(
                onClick = onDismiss,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp)
                    .zIndex(1f)
                    .background(Color.Black.copy(alpha = 0.5f), CircleShape)
            ) {
                Icon(Icons.Default.Close, contentDescription = null, tint = Color.White)
            }
            // 显示页码
            if (images.size > 1) {
                // currentPage is zero-based, so the first page reads "1/3" when there are three
                // images.
                Text(
                    text = "${pagerState.currentPage + 1}/${images.size}",
                    color = Color.White,
                    fontSize = 14.sp,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 32.dp)
                        .zIndex(1f)
                        .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(16.dp))
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                )
            }
        }
    }
}

/**
 * 只读文本字段
 */
@Composable
private fun ReadOnlyField(
    label: String,
    value: String,
    modifier: Modifier = Modifier
) {
    val isRequired = label.startsWith("*")
    val labelText = if (isRequired) label.substring(1) else label

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标签（左对齐）+ 星号（如果必填）
        Row(
            horizontalArrangement = Arrangement.spacedBy(1.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isRequired) {
                Text(
                    text = "*",
                    color = Color(0xFFEF4444),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Text(
                text = labelText,
                color = Color(0xFF2E3746),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF4F4F4), shape = RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp, vertical = 12.dp)
        ) {
            Text(
                text = if (value.isBlank()) "--" else value,
                color = TextColor563,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * 只读描述字段（多行文本）
 */
@Composable
private fun ReadOnlyDescriptionField(
    label: String,
    value: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = TextColor563,
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.height(8.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF4F4F4), shape = RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp, vertical = 12.dp)
        ) {
            Text(
                text = if (value.isBlank()) "--" else value,
                color = TextColor333,
                fontSize = 14.sp,
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * 只读坐标字段（带定位图标）
 */
@Composable
private fun ReadOnlyCoordinateField(
    label: String,
    value: String,
    modifier: Modifier = Modifier
) {
    val isRequired = label.startsWith("*")
    val labelText = if (isRequired) label.substring(1) else label

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标签（左对齐）+ 星号（如果必填）
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isRequired) {
                Text(
                    text = "*",
                    color = Color(0xFFEF4444),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Text(
                text = labelText,
                color = Color(0xFF2E3746),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF4F4F4), shape = RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp, vertical = 12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the text take the remaining width, so a long coordinate wraps
                // before the icon instead of pushing it out of the row.
                Text(
                    text = if (value.isBlank()) "--" else value,
                    color = TextColor563,
                    fontSize = 14.sp,
                    modifier = Modifier.weight(1f)
                )
                // The icon only decorates the field and has no click handler.
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        painter = painterResource(R.drawable.ic_map_location),
                        contentDescription = "定位",
                        modifier = Modifier.size(20.dp),
                        tint = TextColor563
                    )
                }
            }
        }
    }
}

/**
 * A label stacked over its value, with the value limited to two lines and an ellipsis past that.
 * Blank values show "--".
 */
@Composable
private fun Field(label: String, value: String) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = label, color = TextColor563, fontSize = 12.sp)
        Text(
            text = if (value.isBlank()) "--" else value,
            color = TextColor333,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * A 1dp full-width line used between the RowField entries.
 */
@Composable
private fun DividerLine() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(Color(0xFFF0F0F0))
    )
}

/**
 * Shows the QR image and its save button only when mp_qrcode is non-blank. Otherwise it shows a
 * placeholder line.
 */
@Composable
private fun QrSectionContent(
    detail: ScenicSpotDetailResponse,
    onSaveQr: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "打卡点二维码",
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFF2E3746),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal
        )
        val qrUrl = detail.mp_qrcode
        if (!qrUrl.isNullOrBlank()) {
            AsyncImage(
                model = qrUrl,
                contentDescription = "打卡点二维码",
                modifier = Modifier.size(180.dp).clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.Crop
            )
            // Passes the URL up to onSaveQr, which stores it and opens the folder picker. The
            // actual save happens in that picker's result callback.
            Button(
                onClick = { onSaveQr(qrUrl) },
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEFF6FF))
            ) { Text("保存二维码") }
        } else {
            Text(text = "暂无二维码", color = TextColor666, fontSize = 12.sp)
        }
    }
}

/**
 * Title on the left and value on the right, with blank values shown as "--".
 */
@Composable
private fun RowField(title: String, value: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, color = Color(0xFF2E3746), fontSize = 14.sp)
        Text(text = if (value.isBlank()) "--" else value, color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * Chooses the chip's colors and text from status alone: 1 or 2 give the green text, 4 gives the
 * red text, and any other value, including 0 or 3, falls to the orange text.
 */
@Composable
private fun StatusLabelChip(label: String, status: Int) {
    val bgColor = when (status) {
        1, 2 -> Pair(Color(0xFF22C55E), Color(0xFFF0FDF4))
        4 -> Pair(Color(0xFFEF4444), Color(0xFFFFE7E7))
        else -> Pair(Color(0xFFFF7B00), Color(0xFFFFF0E2))
    }
    val fg = bgColor.first
    val bg = bgColor.second
    val text = when (status) {
        1, 2 -> "已通过"
        4 -> "已驳回"
        else -> "待审核"
    }
    // The first color of the pair fills the chip, and the second colors its text.
    Box(modifier = Modifier
        .clip(RoundedCornerShape(4.dp))
        .background(fg)
        .padding(horizontal = 10.dp, vertical = 4.dp)) {
        Text(text = text, color = bg, fontSize = 12.sp)
    }
}

/**
 * Requests one high-accuracy fix without address lookup. onLocated is called only for a fix whose
 * errorCode is 0, so failed fixes are silent to the caller.
 */
internal fun startLocation(context: Context, onLocated: (LatLng) -> Unit) {
    try {
        // The privacy flags are set before the client is constructed. Any exception thrown during
        // setup is caught below and shown as a toast.
        AMapLocationClient.updatePrivacyShow(context, true, true)
        AMapLocationClient.updatePrivacyAgree(context, true)
        // Uses the application context, so the client does not keep the screen's context alive.
        val client = AMapLocationClient(context.applicationContext)
        val option = AMapLocationClientOption()
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // Once mode yields a single result. The listener then stops and destroys the client on
        // that first callback, whether it succeeded or not.
        option.setOnceLocation(true)
        option.setNeedAddress(false)
        option.setHttpTimeOut(15000L)
        client.setLocationOption(option)
        client.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation?) {
                client.stopLocation()
                client.onDestroy()
                if (location != null && location.errorCode == 0) {
                    onLocated(LatLng(location.latitude, location.longitude))
                }
            }
        })
        client.startLocation()
    } catch (e: Exception) {
        Toaster.show("定位失败：${e.message}")
    }
}

/**
 * Saves the QR image at url into the chosen folder uri and shows a toast for success or failure.
 * It returns true when the helper's result is non-null.
 */
private suspend fun downloadQrCodeToLocal(
    context: Context,
    url: String,
    uri: Uri
): Boolean {
    val saved = context.saveShootQueueQrCodeBitmapFromUrl(url, "punch_point_qr", uri) != null
    // The toasts are posted from the main dispatcher, whatever thread the helper finished on.
    withContext(Dispatchers.Main) {
        if (saved) {
            Toaster.show("二维码已保存到相册")
        } else {
            Toaster.show("保存失败，请重试")
        }
    }
    return saved
}
