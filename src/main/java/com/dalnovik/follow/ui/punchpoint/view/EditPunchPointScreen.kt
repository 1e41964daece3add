/*
 * Builds the edit-punch-point page in Compose, from reading the point's fields out of the back
 * stack entry's saved state to drawing the form and map. The route hands those fields to the view
 * model, then connects the view model's state flows and handlers to a stateless screen. Each
 * location action first checks permission. When permission is missing, a rationale dialog holds
 * the matching launcher call as a pending action, and that launcher runs the view-model call only
 * if every permission was granted. The shared form puts a map in the top 40% of the screen, with
 * controls, fields and a fixed submit button below it; the map component redraws its markers on
 * each update and fits the camera once.
 */
package com.dalnovik.follow.ui.punchpoint.view

import android.Manifest
import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavBackStackEntry
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.common.dialog.PermissionRequestDialog
import com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.ImageUploadState
import com.dalnovik.follow.ui.punchpoint.viewmodel.UploadDialogState
import com.dalnovik.follow.utils.PermissionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.androidx.compose.koinViewModel

/**
 * Stateful entry point: owns the route fields, the permission flow and the dialog flag, and passes
 * everything else straight through to EditPunchPointScreen.
 */
@Composable
fun EditPunchPointRoute(
    viewModel: EditPunchPointViewModel = koinViewModel(),
    backStackEntry: NavBackStackEntry? = null
) {
    // The cast yields null when the context is not an Activity; in that case onAddImage below does
    // nothing.
    val context = LocalContext.current
    val activity = context as? Activity
    
    // 从路由读取页面信息
    val savedStateHandle = backStackEntry?.savedStateHandle
    // remember reads the handle only on the first composition. Missing keys fall back to 0L, an
    // empty string or an empty list, and description stays nullable until orEmpty at the init
    // call. Values written later reach these variables only through the observer below.
    var initialPunchId by remember { mutableStateOf(savedStateHandle?.get<Long>("id") ?: 0L) }
    var initialName by remember { mutableStateOf(savedStateHandle?.get<String>("name") ?: "") }
    var initialCoordinate by remember { mutableStateOf(savedStateHandle?.get<String>("coordinates") ?: "") }
    var initialAddress by remember { mutableStateOf(savedStateHandle?.get<String>("address") ?: "") }
    var initialDescription by remember { mutableStateOf(savedStateHandle?.get<String>("description")) }
    var initialImages by remember { mutableStateOf(savedStateHandle?.get<List<String>>("imageUrls") ?: emptyList()) }

    val lifecycleOwner = LocalLifecycleOwner.current

    // 监听返回结果
    DisposableEffect(savedStateHandle, lifecycleOwner) {
        // Re-reads every key when it fires. An absent key keeps the current value through the
        // elvis, so a result that carries only "name" replaces the name and leaves the other five
        // fields as they were.
        val observer = androidx.lifecycle.Observer<Any?> {
            initialPunchId = savedStateHandle?.get<Long>("id") ?: initialPunchId
            initialName = savedStateHandle?.get<String>("name") ?: initialName
            initialCoordinate = savedStateHandle?.get<String>("coordinates") ?: initialCoordinate
            initialAddress = savedStateHandle?.get<String>("address") ?: initialAddress
            initialDescription = savedStateHandle?.get<String>("description") ?: initialDescription
            initialImages = savedStateHandle?.get<List<String>>("imageUrls") ?: initialImages
        }

        // Only a write to "updated_timestamp" triggers the re-read; writing the other keys alone
        // changes nothing here. When backStackEntry is null there is no LiveData and no observer
        // is attached.
        val liveData = savedStateHandle?.getLiveData<Any?>("updated_timestamp")
        liveData?.observe(lifecycleOwner, observer)

        // Detaches the observer when the handle or lifecycle owner changes or the route leaves
        // composition, so a new key pair subscribes a fresh observer instead of stacking two.
        onDispose {
            liveData?.removeObserver(observer)
        }
    }

    // 加载数据进行编辑
    var isInitialized by remember { mutableStateOf(false) }
    // Every change to these keys tries again, so data that reaches the handle after the first
    // composition still fills the form once.
    LaunchedEffect(initialPunchId, initialName, initialCoordinate, initialAddress) {
        // isInitialized is passed as the value captured when the effect launched, and the trailing
        // lambda writes the new flag back. The keys leave out description and images, so a change
        // to only those two does not re-run the call.
        initializeEditPunchPointData(
            viewModel, initialPunchId, initialName, initialCoordinate, initialAddress,
            initialDescription.orEmpty(), initialImages, isInitialized
        ) { isInitialized = it }
    }

    // 等待定位权限授予后使用的自动定位回调
    var autoLocationCallback by remember { mutableStateOf<((LatLng, String?) -> Unit)?>(null) }

    // 是否显示定位权限说明弹窗
    var showPermissionDialog by remember { mutableStateOf(false) }

    // 权限说明弹窗确认后执行的操作
    var pendingLocationAction by remember { mutableStateOf<(() -> Unit)?>(null) }

    // 选取坐标前的定位权限请求
    val coordinatePermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        if (result.isNotEmpty() && result.values.all { it }) {
            // The fetched position goes to onMapClick, the same handler the map's long-press uses,
            // so a located point is treated like a user-picked one. The isNotEmpty check matters
            // because all on an empty map returns true, and an empty result would otherwise count
            // as granted.
            viewModel.getCurrentLocation(viewModel::onMapClick)
        }
    }

    // 自动定位前的定位权限请求
    val autoLocationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        if (result.isNotEmpty() && result.values.all { it }) {
            // Runs the success callback stored by onAutoLocation before the request; if none was
            // stored, nothing happens.
            autoLocationCallback?.let { viewModel.autoLocation(it) }
        }
    }

    // 移动至当前位置前的定位权限请求
    val locatePermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        if (result.isNotEmpty() && result.values.all { it }) {
            // Same grant check as the other launchers; only moves the camera and does not change
            // the selection.
            viewModel.locateToCurrent()
        }
    }

    // All three location handlers share this shape: act at once when permission is held, otherwise
    // store a closure that launches the matching request and open the rationale dialog. The
    // request only starts if the dialog's confirm button runs that closure.
    val onCoordinatesClick: () -> Unit = {
        if (PermissionHelper.hasPermissions(context, PermissionHelper.LOCATION_PERMISSIONS)) {
            viewModel.getCurrentLocation(viewModel::onMapClick)
        } else {
            pendingLocationAction = {
                coordinatePermissionLauncher.launch(PermissionHelper.LOCATION_PERMISSIONS)
            }
            showPermissionDialog = true
        }
    }

    // The success callback comes from the map component at creation time. It is kept in state
    // because the launcher's result lambda runs later, after the system permission prompt returns.
    val onAutoLocation: ((LatLng, String?) -> Unit) -> Unit = { onSuccess ->
        if (PermissionHelper.hasPermissions(context, PermissionHelper.LOCATION_PERMISSIONS)) {
            viewModel.autoLocation(onSuccess)
        } else {
            // Overwritten on every call without permission, so only the latest callback is used
            // once permission is granted.
            autoLocationCallback = onSuccess
            pendingLocationAction = {
                autoLocationPermissionLauncher.launch(PermissionHelper.LOCATION_PERMISSIONS)
            }
            showPermissionDialog = true
        }
    }

    // Same pattern for the locate button; there is no stored callback because locateToCurrent
    // takes none.
    val onLocate: () -> Unit = {
        if (PermissionHelper.hasPermissions(context, PermissionHelper.LOCATION_PERMISSIONS)) {
            // 移动至当前位置
            viewModel.locateToCurrent()
        } else {
            pendingLocationAction = {
                locatePermissionLauncher.launch(PermissionHelper.LOCATION_PERMISSIONS)
            }
            showPermissionDialog = true
        }
    }

    // Read into locals here because images also feeds uploadedUrl below.
    val images by viewModel.images.collectAsState()
    val uploadDialog by viewModel.uploadDialogState.collectAsState()
    val originalLatLng by viewModel.originalLatLng.collectAsState()
    val selectedLatLng by viewModel.selectedLatLng.collectAsState()
    // Only the first image drives the map marker. An empty list, or a first image with no uploaded
    // URL, gives null, and the map then draws its own circle marker.
    val uploadedUrl = images.firstOrNull()?.uploadedUrl

    // Most view-model flows are collected inline at the argument site; these reads still belong to
    // this composable's scope, so any emission recomposes the route.
    EditPunchPointScreen(
        onBack = viewModel::navigateBack,
        name = viewModel.name.collectAsState().value,
        onNameChange = viewModel::updateName,
        coordinates = viewModel.coordinates.collectAsState().value,
        onCoordinatesClick = onCoordinatesClick,
        address = viewModel.address.collectAsState().value,
        onAddressChange = viewModel::updateAddress,
        description = viewModel.description.collectAsState().value,
        onDescriptionChange = viewModel::updateDescription,
        images = images,
        onAddImage = {
            activity?.let { viewModel.selectImages(it) }
        },
        onDeleteImage = viewModel::deleteImage,
        onZoomIn = viewModel::zoomIn,
        onZoomOut = viewModel::zoomOut,
        onLocate = onLocate,
        onMapReady = viewModel::setMap,
        onMapClick = { latLng -> viewModel.onMapClick(latLng) },
        originalLatLng = originalLatLng,
        selectedLatLng = selectedLatLng,
        uploadedUrl = uploadedUrl,
        isSubmitting = viewModel.isSubmitting.collectAsState().value,
        onSubmit = viewModel::submitForReview,
        onAutoLocation = onAutoLocation,
        uploadDialogState = uploadDialog,
        onRetryUpload = viewModel::retryUpload,
        onFitBounds = { viewModel.fitBoundsWithPadding(56) }
    )
    
    // Confirm hides the dialog, runs the pending launch once and clears it. Dismiss clears it
    // without running, so a dismissed request never reaches the system prompt.
    if (showPermissionDialog) {
        PermissionRequestDialog(
            description = PermissionHelper.getPermissionDescription(Manifest.permission.ACCESS_FINE_LOCATION),
            onConfirm = {
                showPermissionDialog = false
                pendingLocationAction?.invoke()
                pendingLocationAction = null
            },
            onDismiss = { showPermissionDialog = false; pendingLocationAction = null }
        )
    }
}

/**
 * 编辑打卡点页面
 *
 * @param onBack 返回回调
 * @param name 打卡点名称
 * @param onNameChange 名称变更回调
 * @param coordinates 坐标
 * @param onCoordinatesClick 坐标点击回调
 * @param address 地址
 * @param onAddressChange 地址变更回调
 * @param description 描述
 * @param onDescriptionChange 描述变更回调
 * @param images 图片状态列表
 * @param onAddImage 添加图片
 * @param onDeleteImage 删除图片
 * @param onZoomIn 地图放大
 * @param onZoomOut 地图缩小
 * @param onLocate 定位
 * @param originalLatLng 原始打卡点坐标（用于 fitBound 时作定位参考点）
 * @param selectedLatLng 当前选中的候选坐标标记（为 null 时不展示 Marker）
 * @param uploadedUrl 已上传图片的远程 URL（用于地图 Marker 预览）
 * @param onSubmit 提交审核回调
 * @param onAutoLocation 自动地址定位回调
 * @param uploadDialogState 上传进度弹窗状态（为 null 时不显示）
 * @param onRetryUpload 重试上传回调
 * @param onFitBounds 查看全部覆盖物回调
 */
@Composable
fun EditPunchPointScreen(
    onBack: () -> Unit = {},
    name: String = "",
    onNameChange: (String) -> Unit = {},
    coordinates: String = "",
    onCoordinatesClick: () -> Unit = {},
    address: String = "",
    onAddressChange: (String) -> Unit = {},
    description: String = "",
    onDescriptionChange: (String) -> Unit = {},
    images: List<ImageUploadState> = emptyList(),
    onAddImage: () -> Unit = {},
    onDeleteImage: (Int) -> Unit = {},
    onZoomIn: () -> Unit = {},
    onZoomOut: () -> Unit = {},
    onLocate: () -> Unit = {},
    onMapReady: (AMap) -> Unit = {},
    onMapClick: (LatLng) -> Unit = {},
    originalLatLng: LatLng? = null,
    selectedLatLng: LatLng? = null,
    uploadedUrl: String? = null,
    isSubmitting: Boolean = false,
    onSubmit: () -> Unit = {},
    onAutoLocation: ((LatLng, String?) -> Unit) -> Unit = {},
    uploadDialogState: UploadDialogState? = null,
    onRetryUpload: (Int) -> Unit = {},
    onFitBounds: () -> Unit = {}
) {
    // Arguments are positional, so their order must match PunchPointFormScreen's parameter list.
    // Several neighbours share a type (onNameChange and onAddressChange, or onZoomIn, onZoomOut
    // and onLocate), so swapping two would still compile and wire the wrong action. The trailing
    // lambda fills the map slot.
    PunchPointFormScreen(
        "编辑打卡点", onBack, name, onNameChange, coordinates, onCoordinatesClick, address, onAddressChange, description,
        onDescriptionChange, images, onAddImage, onDeleteImage, onZoomIn, onZoomOut, onLocate, isSubmitting, onSubmit,
        uploadDialogState, onRetryUpload
    ) {
        // The map callbacks and marker inputs go only to this component, never to the form, so
        // changes to them do not reach the fields.
        EditMapViewComponent(
            onMapReady = onMapReady,
            onMapClick = onMapClick,
            originalLatLng = originalLatLng,
            selectedLatLng = selectedLatLng,
            markerUrl = uploadedUrl,
            onAutoLocation = onAutoLocation,
            onFitBounds = onFitBounds,
            modifier = Modifier.Companion.fillMaxSize()
        )
    }
}

/** The punch point form of the add and edit pages; [map] fills the map area. */
@Composable
internal fun PunchPointFormScreen(
    title: String,
    onBack: () -> Unit,
    name: String,
    onNameChange: (String) -> Unit,
    coordinates: String,
    onCoordinateClick: () -> Unit,
    address: String,
    onAddressChange: (String) -> Unit,
    description: String,
    onDescriptionChange: (String) -> Unit,
    images: List<ImageUploadState>,
    onAddImage: () -> Unit,
    onDeleteImage: (Int) -> Unit,
    onZoomIn: () -> Unit,
    onZoomOut: () -> Unit,
    onLocate: () -> Unit,
    isSubmitting: Boolean,
    onSubmit: () -> Unit,
    uploadDialogState: UploadDialogState?,
    onRetryUpload: (Int) -> Unit,
    map: @Composable () -> Unit
) {
    // Children of the inner Box are drawn in declaration order: map, then form and controls, then
    // the submit bar, then the upload dialog. Later children paint over earlier ones where they
    // overlap.
    Scaffold(
        topBar = {
            AppTitleBar(title = title, onBackClick = onBack, showDivider = false)
        }
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .imePadding()
        ) {
            // —— 地图区域（独立子组件，重组隔离）——
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.4f)
            ) {
                // The slot fills a box of 40% of the available height. For example, with 700dp
                // left after the top bar, the map gets 280dp.
                map()
            }

            // 底部表单浮层
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                // 地图操作按钮
                Column(
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(bottom = 16.dp)
                ) {
                    // The zoom-in and zoom-out buttons stack with no gap, and their top-only and
                    // bottom-only corner rounding makes them read as one 12dp-rounded block.
                    MapControlButton(R.drawable.ic_map_zoom_in, onClick = onZoomIn, shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                    MapControlButton(R.drawable.ic_map_zoom_out, onClick = onZoomOut, shape = RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp))
                    // The 12dp gap separates the locate button from the zoom pair.
                    Spacer(modifier = Modifier.Companion.height(12.dp))
                    // Rounded on all four corners because it stands alone.
                    MapControlButton(R.drawable.ic_map_location, onClick = onLocate, shape = RoundedCornerShape(12.dp))
                }
                
                // 表单区域
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 96.dp) // 预留给底部的提交按钮的空间
                        .background(Color.White, RoundedCornerShape(12.dp))
                ) {
                    // Capped at half the screen height in dp and scrolls beyond that. For example,
                    // an 800dp screen gives a 400dp cap. The 96dp bottom padding on the parent
                    // keeps the card above the submit bar.
                    LazyColumn(
                        modifier = Modifier
                            .heightIn(max = (LocalConfiguration.current.screenHeightDp * 0.5f).dp)
                            .fillMaxWidth(),
                        contentPadding = PaddingValues(start = 12.dp, end = 12.dp, top = 16.dp, bottom = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
            // 打卡点名称
            item {
                // The leading asterisk in the label is part of the text; this call only forwards
                // edits to onNameChange.
                FormField(
                    label = "*打卡点名称",
                    value = name,
                    onValueChange = onNameChange,
                    placeholder = "请输入打卡点名称"
                )
            }

            // 打卡点坐标（点击右侧按钮定位）
            item {
                // Gets a click handler but no change handler, so the shown coordinates change only
                // when the view model updates them after a location is picked.
                CoordinateField(
                    label = "*打卡点坐标",
                    value = coordinates,
                    placeholder = "点击右侧按钮,定位打卡点坐标",
                    onClick = onCoordinateClick
                )
            }

            // 打卡点地址
            item {
                // Free text, edited separately from the coordinates; both are forwarded without
                // being checked against each other here.
                FormField(
                    label = "*打卡点地址",
                    value = address,
                    onValueChange = onAddressChange,
                    placeholder = "请输入打卡点地址"
                )
            }

            // 打卡点描述
            item {
                // The 50 appears both in the placeholder text and in maxLength, so the two must be
                // changed together.
                DescriptionField(
                    label = "打卡点描述",
                    value = description,
                    onValueChange = onDescriptionChange,
                    placeholder = "请输入内容 (50字以内)",
                    maxLength = 50
                )
            }

            // 上传图片
            item {
                // Retry is keyed by the image's index, the same Int that onRetryUpload receives
                // from the view model's retryUpload.
                ImageUploadSection(
                    label = "*上传图片 (最多9张)",
                    images = images,
                    onAddImage = onAddImage,
                    onDeleteImage = onDeleteImage,
                    onRetryImage = onRetryUpload
                )
            }
                    }
                }
            }

            // 底部提交按钮（固定底部）
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(16.dp)
            ) {
                // Disabled while isSubmitting is true, which blocks repeat taps until the view
                // model clears the flag. The label switches with the same flag.
                Button(
                    onClick = onSubmit,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .padding(horizontal = 16.dp),
                    enabled = !isSubmitting,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Primary)
                ) {
                    Text(
                        text = if (isSubmitting) "提交中..." else "提交审核",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            // 上传进度弹窗
            uploadDialogState?.let { dialog ->
                UploadProgressDialog(
                    title = dialog.title,
                    progress = dialog.progress
                )
            }
        }
    }
}

/**
 * 编辑页地图区域独立子组件。
 *
 * 将 AMap 逻辑（标记加载、视野适配）与 EditPunchPointScreen 重组隔离。
 * 此组件仅因以下参数变化重组：
 *   - 标记预览图片 URL（markerUrl）/ originalLatLng 变化
 *   - selectedLatLng 变化（选坐标成功后）
 */
@Composable
fun EditMapViewComponent(
    onMapReady: (AMap) -> Unit,
    onMapClick: (LatLng) -> Unit,
    originalLatLng: LatLng?,
    selectedLatLng: LatLng?,
    markerUrl: String?,
    onAutoLocation: ((LatLng, String?) -> Unit) -> Unit,
    onFitBounds: () -> Unit,
    modifier: Modifier = Modifier
) {
    // lifecycleOwner is used only by the DisposableEffect at the end; context is used for the
    // image loader.
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // Set in the update block, not in the factory, so the camera effect below is keyed on it and
    // starts once a map exists.
    val aMapInstance = remember { mutableStateOf<AMap?>(null) }
    // Holds the loaded thumbnail. While it is null, the update block draws a default circle marker
    // instead.
    val markerDescriptor = remember { mutableStateOf<BitmapDescriptor?>(null) }
    // Filled by the auto-location callback given to onAutoLocation in the factory; it is only used
    // to widen the first camera fit.
    val currentLocation = remember { mutableStateOf<LatLng?>(null) }
    // Becomes true after the first animateCamera call returns without throwing, which stops any
    // later fit.
    val hasFitted = remember { mutableStateOf(false) }

    // 动态加载预览缩略图
    LaunchedEffect(markerUrl) {
        // Recycles the previous descriptor and clears it before loading. A new URL therefore shows
        // the default marker until its image arrives, and a blank URL keeps the default.
        markerDescriptor.value?.recycle()
        markerDescriptor.value = null
        if (markerUrl.isNullOrBlank()) return@LaunchedEffect

        // A new ImageLoader is built on each URL change. allowHardware(false) keeps the decoded
        // bitmap a software bitmap, which fromBitmap can copy.
        val imageLoader = coil.ImageLoader(context)
        val request = coil.request.ImageRequest.Builder(context)
            .data(markerUrl)
            .allowHardware(false)
            .build()
        val result = imageLoader.execute(request)
        // A failed request, or a drawable that is not a BitmapDrawable, leaves the descriptor
        // null, and the default marker stays.
        val bitmap = (result.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap ?: return@LaunchedEffect
        // Writes the state on the main thread, which also runs the update block that reads it.
        withContext(Dispatchers.Main) {
            markerDescriptor.value = BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }

    // 相机初始缩放：地址坐标参与框选范围
    LaunchedEffect(aMapInstance.value, originalLatLng, markerDescriptor.value, currentLocation.value, hasFitted.value) {
        // Each early return waits for the next key change. Fitting needs both a map and an origin,
        // and happens only once.
        val aMap = aMapInstance.value ?: return@LaunchedEffect
        val originalLatLngVal = originalLatLng ?: return@LaunchedEffect
        // Fits once only. For example: the map and origin are ready while currentLocation is still
        // null, so the bounds hold just the origin and hasFitted becomes true. A location that
        // arrives later re-triggers the effect but stops here, so the camera is not widened.
        if (hasFitted.value) return@LaunchedEffect

        try {
            // With only the origin included, the bounds hold a single point; with the current
            // location added, they span both points.
            val builder = com.amap.api.maps.model.LatLngBounds.Builder()
            builder.include(originalLatLngVal)
            currentLocation.value?.let { builder.include(it) }

            // Animates to the bounds over 1500 ms, with 200 as the padding argument of
            // newLatLngBounds.
            aMap.animateCamera(
                com.amap.api.maps.CameraUpdateFactory.newLatLngBounds(builder.build(), 200),
                1500,
                object : com.amap.api.maps.AMap.CancelableCallback {
                    // This animateCamera overload needs a callback; both methods are left empty.
                    override fun onFinish() {}
                    override fun onCancel() {}
                }
            )
            // Runs only if animateCamera did not throw. Otherwise the catch swallows the error,
            // hasFitted stays false, and the next key change tries again.
            hasFitted.value = true
        } catch (_: Exception) {}
    }

    // factory builds the MapView once. update then runs on every recomposition: it stores the map
    // in aMapInstance, returns early until originalLatLng exists, clears all overlays and re-adds
    // the origin marker and, if set, the selected marker. Because of this, markers always match
    // the current inputs.
    AndroidView(
            modifier = modifier,
            factory = { ctx ->
                try {
                    // Consent flags are set before any MapView is constructed in this factory. The
                    // served 3dmap 8.0.0 has no consent calls of its own; the location SDK's record it.
                    com.amap.api.location.AMapLocationClient.updatePrivacyShow(ctx, true, true)
                    // Both calls pass true, recording the privacy notice as shown and agreed
                    // before the MapView is built.
                    com.amap.api.location.AMapLocationClient.updatePrivacyAgree(ctx, true)
                    
                    // Disables the built-in zoom and scale controls, since the form supplies its
                    // own buttons.
                    val option = AMapOptions().apply {
                        mapType(AMap.MAP_TYPE_NORMAL)
                        zoomControlsEnabled(false)
                        scaleControlsEnabled(false)
                        zoomGesturesEnabled(true)
                    }
                    // If building with options throws, a plain MapView is used instead. The
                    // map.apply block below sets the same options again, so both paths end up
                    // configured the same way.
                    MapView(ctx, option)
                } catch (e: Exception) {
                    MapView(ctx)
                }.apply {
                    // The MapView lifecycle is driven here, not by the host. onCreate and onResume
                    // run once at creation, onRelease calls onDestroy, and a failure in either
                    // call is swallowed.
                    runCatching {
                        setBackgroundColor(android.graphics.Color.parseColor("#E5E5E5"))
                        onCreate(null)
                        onResume()
                    }
                    // Repeats the options on the live map, so the settings hold even when the
                    // fallback constructor was used.
                    val map = map.apply {
                        mapType = AMap.MAP_TYPE_NORMAL
                        uiSettings.isZoomControlsEnabled = false
                        uiSettings.isScaleControlsEnabled = false
                        uiSettings.isZoomGesturesEnabled = true
                        // Zero tilt and no buildings give a flat, top-down view.
                        moveCamera(com.amap.api.maps.CameraUpdateFactory.changeTilt(0f))
                        showBuildings(false)
                        
                        // 以地图中心为手势缩放中心
                        uiSettings.isGestureScaleByMapCenter = true

                        // Long-press, not a tap, picks a point. Calls off the main thread are
                        // dropped, and an exception from onMapClick is logged instead of crashing
                        // the view.
                        setOnMapLongClickListener { point ->
                            if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) return@setOnMapLongClickListener
                            kotlin.runCatching {
                                onMapClick(point)
                            }.onFailure {
                                android.util.Log.e("EditPunchPointMapView", "onMapClick 崩溃: ${it.message}")
                            }
                        }
                    }
                    // Hands the map to the view model (setMap in the route), which the zoom,
                    // locate and fit actions use. Right after this, onAutoLocation is started, and
                    // its callback keeps only the position, for the camera fit.
                    kotlin.runCatching {
                        onMapReady(map)
                    }.onFailure {
                         android.util.Log.e("EditPunchPointMapView", "onMapReady 崩溃: ${it.message}")
                    }
                    // 自动定位，记录当前位置用于视野适配
                    onAutoLocation { latLng, _ ->
                        currentLocation.value = latLng
                    }
                }
            },
            update = { view ->
                if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) return@AndroidView
                val aMap = view.map
                aMapInstance.value = aMap
                val originalLatLngVal = originalLatLng ?: return@AndroidView
                
                // 移除旧的所有覆盖物
                aMap.clear()

                // 原始坐标标记
                aMap.addMarker(com.amap.api.maps.model.MarkerOptions()
                    .position(originalLatLngVal)
                    .icon(
                        markerDescriptor.value ?: run {
                            // Drawn again on each update while no thumbnail is loaded. A radius-22
                            // circle at (22,22) fills the 44×44 bitmap, and a white radius-10 dot
                            // sits in its centre. The 0.5/0.5 anchor centres the marker on the
                            // coordinate, and zIndex 10 draws it above the selected marker.
                            val bmp = android.graphics.Bitmap.createBitmap(44, 44, android.graphics.Bitmap.Config.ARGB_8888)
                            val canvas = android.graphics.Canvas(bmp)
                            val pPaint = android.graphics.Paint().apply { color = android.graphics.Color.parseColor("#6174FF"); isAntiAlias = true }
                            canvas.drawCircle(22f, 22f, 22f, pPaint)
                            val fm = android.graphics.Paint().apply { color = android.graphics.Color.WHITE; isAntiAlias = true }
                            canvas.drawCircle(22f, 22f, 10f, fm)
                            BitmapDescriptorFactory.fromBitmap(bmp)
                        }
                    )
                    .anchor(0.5f, 0.5f)
                    .zIndex(10f))

                 if (selectedLatLng != null) {
                    // 选中坐标标记（红点）
                    val muricaBitmap = android.graphics.Bitmap.createBitmap(32, 32, android.graphics.Bitmap.Config.ARGB_8888)
                    // A radius-16 circle at (16,16) fills the 32×32 bitmap, with a white radius-6
                    // centre dot. It is rebuilt on every update while a selection exists.
                    val muricaCanvas = android.graphics.Canvas(muricaBitmap)
                    val mPaint = android.graphics.Paint().apply { color = android.graphics.Color.RED; isAntiAlias = true }
                    muricaCanvas.drawCircle(16f, 16f, 16f, mPaint)
                    val whiteDotPaint = android.graphics.Paint().apply { color = android.graphics.Color.WHITE; isAntiAlias = true }
                    muricaCanvas.drawCircle(16f, 16f, 6f, whiteDotPaint)
                    val muricaDesc = BitmapDescriptorFactory.fromBitmap(muricaBitmap)

                    // No zIndex is set here, so where the two markers overlap, the origin marker
                    // (zIndex 10) is drawn on top.
                    aMap.addMarker(com.amap.api.maps.model.MarkerOptions()
                        .position(selectedLatLng)
                        .icon(muricaDesc)
                        .anchor(0.5f, 0.5f)) // 居中对齐
                }

            },
            onRelease = { it.onDestroy() }
        )

    DisposableEffect(lifecycleOwner) {
        val observer = androidx.lifecycle.LifecycleEventObserver { _, _ -> }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
