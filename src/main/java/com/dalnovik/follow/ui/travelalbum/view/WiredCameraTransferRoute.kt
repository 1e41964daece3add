/*
 * Builds the wired camera transfer screen by collecting the view model's state flows and passing
 * them, together with view model method references as callbacks, into WiredCameraTransferScreen. A
 * lifecycle observer starts auto-retouch work on resume and stops it on pause, and it stays
 * registered only while the route is composed. Two local state values drive a media preview dialog
 * for tapped photos. The auto-retouch settings sheet, retouch preview, specify-upload chooser and
 * history import sheet are layered after the screen and shown according to view model state. While
 * a phone album import or a retouch preview load runs, a full-screen overlay blocks taps and back
 * presses.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalnovik.follow.component.dialog.rememberDialogState
import com.dalnovik.follow.ext.findActivity
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.ui.common.dialog.MediaPreviewDialog
import com.dalnovik.follow.ui.common.dialog.MediaPreviewItem
import com.dalnovik.follow.ui.common.view.TransparentStatusBar
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAssetKind
import com.dalnovik.follow.ui.travelalbum.viewmodel.WiredCameraTransferViewModel
import org.koin.compose.viewmodel.koinViewModel

// Full-screen blocking loader: swallows back presses and taps while work is in progress.
@Composable
private fun PhoneAlbumImportLoadingOverlay(text: String) {
    // This handler is composed after the route's own BackHandler, and the back dispatcher runs the
    // most recently added enabled callback first. Its empty body therefore consumes back presses,
    // so navigateBackWithRefresh is not triggered while the overlay is shown.
    BackHandler(enabled = true) {}
    val interactionSource = remember { MutableInteractionSource() }
    // An empty click handler with indication = null makes this dimmed scrim absorb taps meant for
    // the screen underneath, without drawing any press feedback.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.2f))
            .clickable(interactionSource = interactionSource, indication = null) {},
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .size(100.dp)
                .clip(RoundedCornerShape(15.dp))
                .background(Color.White),
            contentAlignment = Alignment.Center,
        ) {
            // The text is set only as a semantics content description, so accessibility services
            // announce it; no visible label is drawn.
            CircularProgressIndicator(
                modifier = Modifier
                    .size(32.dp)
                    .semantics { contentDescription = text },
                color = Primary,
                strokeWidth = 3.dp,
            )
        }
    }
}

@Composable
fun WiredCameraTransferRoute(
    viewModel: WiredCameraTransferViewModel = koinViewModel(),
) {
    // System back takes the same path as the screen's back button, which navigates back with a
    // refresh.
    BackHandler { viewModel.navigateBackWithRefresh() }

    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on lifecycleOwner and viewModel. If either one changes, onDispose
    // removes the old observer before a new one is added, so two observers never drive the view
    // model at once.
    DisposableEffect(lifecycleOwner, viewModel) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // Only ON_RESUME and ON_PAUSE are handled, so auto-retouch runs only while the
                // screen is in the foreground; all other events are ignored.
                Lifecycle.Event.ON_RESUME -> viewModel.startAutoRetouchLifecycle()
                Lifecycle.Event.ON_PAUSE -> viewModel.stopAutoRetouchLifecycle()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    TransparentStatusBar(false, color = Primary.toArgb())

    val dialogState = rememberDialogState()
    // These flows use collectAsState, which keeps collecting for as long as the route is composed.
    // The retouch flows further down use collectAsStateWithLifecycle, which stops collecting while
    // the lifecycle is below STARTED.
    val selectedTabIndex by viewModel.selectedTabIndex.collectAsState()
    val photos by viewModel.photos.collectAsState()
    val sidebarExpanded by viewModel.sidebarExpanded.collectAsState()
    val selectedTimeSlotId by viewModel.selectedTimeSlotId.collectAsState()
    val deviceStorageInfo by viewModel.deviceStorageInfo.collectAsState()
    val selectUploadMode by viewModel.selectUploadMode.collectAsState()
    val selectedTransferPhotoIds by viewModel.selectedTransferPhotoIds.collectAsState()
    val showSpecifyUploadChooser by viewModel.showSpecifyUploadChooser.collectAsState()
    val otgState by viewModel.otgState.collectAsState()
    val transferModeOption by viewModel.transferModeOption.collectAsState()
    val historyImportSheetVisible by viewModel.historyImportSheetVisible.collectAsState()
    val historyImportSheetState by viewModel.historyImportSheetState.collectAsState()
    val isPhoneAlbumImporting by viewModel.isPhoneAlbumImporting.collectAsState()
    val retouchConfiguration by viewModel.retouchConfiguration.collectAsStateWithLifecycle()
    val autoRetouchSettingState by viewModel.autoRetouchSetting.state.collectAsStateWithLifecycle()
    val retouchPreview by viewModel.retouchPreview.collectAsStateWithLifecycle()
    val previewLoading by viewModel.previewLoading.collectAsStateWithLifecycle()
    // findActivity can return null. In that case the phone album button does nothing.
    val activity = LocalContext.current.findActivity()

    // A null previewMedia keeps MediaPreviewDialog hidden. Assigning a list opens the dialog at
    // previewIndex.
    var previewIndex by remember { mutableStateOf(0) }
    var previewMedia by remember { mutableStateOf<List<MediaPreviewItem>?>(null) }

    Box(modifier = Modifier.fillMaxSize()) {
        WiredCameraTransferScreen(
            viewModel.albumTitle,
            viewModel.headerPhone,
            viewModel.scenicSpotName.takeIf { it.isNotBlank() },
            otgState.isConnected,
            otgState.isRefreshing,
            otgState.deviceName,
            otgState.accessMode?.name.orEmpty(),
            selectedTabIndex,
            photos,
            sidebarExpanded,
            selectedTimeSlotId,
            deviceStorageInfo,
            selectUploadMode,
            selectedTransferPhotoIds,
            transferModeOption,
            viewModel::navigateBackWithRefresh,
            { dialogState.show() },
            viewModel::selectTab,
            viewModel::toggleSidebar,
            viewModel::selectTimeSlot,
            { photo ->
                // Ignore taps while a retouch preview is still loading
                if (!previewLoading) {
                    // The preview list is built from the photos snapshot at the moment of the tap.
                    // If the photo is not in that list, indexOf returns -1 and coerceAtLeast turns
                    // it into 0, so the preview opens at the first item.
                    previewMedia = viewModel.previewMediaOf(photos)
                    previewIndex = photos.indexOf(photo).coerceAtLeast(0)
                }
            },
            viewModel::retryPhoto,
            viewModel::deletePhoto,
            viewModel::toggleTransferPhotoSelection,
            viewModel::toggleSelectAllPendingInVisible,
            viewModel::onBatchUploadButtonClick,
            viewModel::onSpecifyUploadButtonClick,
            {
                // The picker is given a callback that forwards the chosen URIs to
                // importPhoneAlbumImages.
                activity?.let { host ->
                    pickPhoneAlbumImages(host, onPhoneAlbumImagesPicked(viewModel))
                }
            },
            viewModel::openHistoryImport,
            viewModel::refreshCameraFiles,
            viewModel::selectTransferMode,
            viewModel::openHelpDoc,
            retouchConfiguration,
            viewModel::openRetouchSetting,
            viewModel::retryRetouchConfiguration,
            viewModel::retryRetouch,
            viewModel::syncRetouchState,
            viewModel::openAIJobList,
        )

        // When both flags are true, the overlay shows the preview-loading text instead of the
        // import text.
        if (isPhoneAlbumImporting || previewLoading) {
            PhoneAlbumImportLoadingOverlay(
                if (previewLoading) "正在加载修图预览" else "正在导入照片"
            )
        }
    }

    // The sheet is always composed. Whether it is visible depends on autoRetouchSettingState, and
    // every action is routed to the autoRetouchSetting holder rather than to the view model
    // itself.
    val autoRetouchSetting = viewModel.autoRetouchSetting
    AutoRetouchSettingSheet(
        autoRetouchSettingState,
        autoRetouchSetting::select,
        autoRetouchSetting::setEnabled,
        autoRetouchSetting::reload,
        autoRetouchSetting::confirm,
        autoRetouchSetting::dismiss,
    )

    // A non-null retouchPreview opens a dialog containing only that single project. Dismissing it
    // calls dismissRetouchPreview, which controls when the dialog goes away.
    retouchPreview?.let { project ->
        TravelAlbumPhotoPreviewDialog(
            listOf(project),
            1,
            project.originalMaterialId,
            TravelAlbumPreviewAssetKind.RETOUCHED,
            true,
            onDismiss = viewModel::dismissRetouchPreview,
        )
    }

    // Closing the dialog clears previewMedia and hides it. previewIndex is left unchanged until
    // the next tap sets it again.
    previewMedia?.let { media ->
        MediaPreviewDialog(media, previewIndex, { previewMedia = null })
    }

    // The chooser exists in the composition only while showSpecifyUploadChooser is true. Both its
    // dismiss action and its option selection go back to the view model.
    if (showSpecifyUploadChooser) {
        SpecifyUploadBottomSheet(
            true,
            viewModel::dismissSpecifyUploadChooser,
            viewModel::onSpecifyUploadOptionSelected,
        )
    }

    // Unlike the upload chooser, this sheet is always composed and receives its visibility as a
    // parameter. Its seven actions are grouped into a single callbacks object.
    CameraHistoryImportSheet(
        historyImportSheetVisible,
        historyImportSheetState,
        CameraHistoryImportSheetCallbacks(
            viewModel::dismissHistoryImport,
            viewModel::toggleHistoryPhoto,
            viewModel::toggleHistorySection,
            viewModel::importHistoricalPhotos,
            viewModel::requestHistoryThumbnail,
            viewModel::showSonyMtpHelp,
            viewModel::hideSonyMtpHelp,
        ),
    )
}
