package com.dalnovik.follow.ui.scenicmaterials.remote

import android.Manifest
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnovik.follow.R
import com.dalnovik.follow.component.loading.PageLoadingEffect
import com.dalnovik.follow.network.modules.FeatureTransport
import kotlinx.coroutines.launch

val ScenicInk = Color(0xFF151515)

// Lists the remote scenic materials and saves downloaded clips to the album.
// Without an injected saver, the legacy storage permission is requested first.
@Composable
internal fun RemoteScenicMaterialsScreen(
    scenicId: Int,
    transport: FeatureTransport,
    onBack: () -> Unit,
    imageUrlKeyword: String = "",
    saver: ScenicClipSaving? = null,
    canConfirmExitOnBack: () -> Boolean = { false },
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // Read through this holder, so the view model and saver built below always call the latest
    // canConfirmExitOnBack without being rebuilt when the caller passes a new lambda.
    val currentCanConfirmExitOnBack by rememberUpdatedState(canConfirmExitOnBack)
    // A new view model, with fresh state, is built only when scenicId, imageUrlKeyword or
    // transport changes.
    val viewModel = remember(scenicId, imageUrlKeyword, transport) {
        RemoteScenicMaterialsViewModel(
            scenicId = scenicId,
            transport = transport,
            imageUrlKeyword = imageUrlKeyword,
            canConfirmExitOnBack = { currentCanConfirmExitOnBack() },
        )
    }
    // An injected saver is used as is. Otherwise the album saver is built here, and it is rebuilt
    // whenever any key changes.
    val albumSaver = remember(scenicId, imageUrlKeyword, saver) {
        saver ?: ScenicMaterialAlbumSaver(context) { currentCanConfirmExitOnBack() }
    }
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The full-page loading effect shows only on a first load; refreshes over existing groups keep
    // the list visible.
    PageLoadingEffect(state.loading && state.groups.isEmpty())
    var routeSheetVisible by remember { mutableStateOf(false) }
    var dateSheetVisible by remember { mutableStateOf(false) }
    var previewClip by remember {
        mutableStateOf<Pair<RemoteScenicGroup, RemoteScenicClip>?>(null)
    }
    var permissionRationaleVisible by remember { mutableStateOf(false) }
    var awaitingStoragePermission by remember { mutableStateOf(false) }

    val startDownload: () -> Unit = { viewModel.startDownload() }
    val storagePermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { granted ->
            if (!granted) {
                awaitingStoragePermission = false
                permissionRationaleVisible = true
            } else if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                awaitingStoragePermission = false
                startDownload()
            }
        },
    )
    // An injected saver skips the storage permission check entirely.
    val requestDownload: () -> Unit = {
        if (saver != null || context.hasLegacyStoragePermission()) {
            startDownload()
        } else {
            awaitingStoragePermission = true
            storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }
    // Clears the pending permission first, so a grant or resume after leaving cannot start a
    // download.
    val handleBack: () -> Unit = {
        awaitingStoragePermission = false
        viewModel.handleBack(onBack)
    }
    BackHandler(onBack = handleBack)
    DisposableEffect(lifecycleOwner, viewModel) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                viewModel.refreshMinuteScopedData()
            }
            // A grant that arrived while the screen was paused is applied on return.
            if (event == Lifecycle.Event.ON_RESUME && awaitingStoragePermission) {
                awaitingStoragePermission = false
                viewModel.startDownload()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // Runs on every query change and jumps to the top only when groups are already loaded. It
    // reads the view model's current state, not the snapshot captured at composition.
    LaunchedEffect(viewModel, state.query) {
        if (viewModel.state.value.groups.isNotEmpty()) {
            listState.scrollToItem(0)
        }
    }
    // Restarts on each new batch token or phase, handing the saver the state snapshot from that
    // composition.
    LaunchedEffect(viewModel, state.batchToken, state.phase) {
        viewModel.saveDownloadedBatch(state, albumSaver)
    }
    LaunchedEffect(viewModel) {
        viewModel.messages.collect { message ->
            when (message) {
                is RemoteScenicMaterialsMessage.Status -> {
                    // A Status message closes both sheets and the preview.
                    routeSheetVisible = false
                    dateSheetVisible = false
                    previewClip = null
                }
                else -> awaitingStoragePermission = false
            }
        }
    }

    val appParams = state.query
    // Paging is blocked while locked, while any load is running, or when the context is invalid.
    // This stops loadMore from launching overlapping requests.
    val moreAllowed = !state.locked &&
        !state.loading &&
        !state.loadingMore &&
        !state.contextInvalid
    // Only routeId and from count as an active filter. A range with only `to` set is not treated
    // as filtered.
    val filtered = appParams.routeId != null || appParams.from != null
    val loadMore: () -> Unit = {
        if (moreAllowed) {
            scope.launch { viewModel.loadMore() }
        }
    }
    Scaffold(
        containerColor = Color.White,
        contentColor = ScenicInk,
        topBar = {
            RemoteTopBar(
                onBack = handleBack,
            )
        },
        bottomBar = {
            RemoteBottomNavigation(
                startDate = state.query.from,
                currentGroup = state.groups.firstOrNull(),
                onDownload = requestDownload,
                onCancelDownload = viewModel::cancelDownload,
            )
        },
    ) { padding ->
        RemoteMaterials(
            padding = padding,
            state = state,
            filtered = filtered,
            moreAllowed = moreAllowed,
            listState = listState,
            onOpenRoute = { routeSheetVisible = true },
            onOpenDate = { dateSheetVisible = true },
            onClearSelection = viewModel::clearFilters,
            onRetry = viewModel::retry,
            onSelectGroup = viewModel::selectGroup,
            onLoadMore = loadMore,
            onScrollToTop = { scope.launch { listState.animateScrollToItem(0) } },
            onSelectClip = { group, clip -> previewClip = group to clip },
        )
    }

    if (routeSheetVisible) {
        RemoteRouteSheet(
            routes = state.routes,
            selectedRouteId = appParams.routeId,
            onDismiss = { routeSheetVisible = false },
            onSelectRoute = { routeId ->
                viewModel.selectRoute(routeId)
                routeSheetVisible = false
            },
        )
    }
    if (dateSheetVisible) {
        RemoteDateSheet(
            from = appParams.from,
            to = appParams.to,
            minimumDate = viewModel.minimumDate,
            maximumDate = viewModel.maximumDate,
            onDismiss = { dateSheetVisible = false },
            onSelectRange = { from, to ->
                viewModel.selectDateRange(from, to)
                dateSheetVisible = false
            },
        )
    }
    previewClip?.let { (group, clip) ->
        RemotePreviewSheet(
            group = group,
            clip = clip,
            onDismiss = { previewClip = null },
        )
    }
    if (permissionRationaleVisible) {
        AlertDialog(
            onDismissRequest = { permissionRationaleVisible = false },
            title = { Text(stringResource(R.string.app_update_permission_title)) },
            text = { Text(stringResource(R.string.app_update_permission_body)) },
            confirmButton = {
                TextButton(
                    onClick = {
                        permissionRationaleVisible = false
                        context.openAppPermissionSettings()
                    },
                ) {
                    Text(stringResource(R.string.app_update_permission_confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { permissionRationaleVisible = false }) {
                    Text(stringResource(R.string.common_cancel))
                }
            },
        )
    }
}
