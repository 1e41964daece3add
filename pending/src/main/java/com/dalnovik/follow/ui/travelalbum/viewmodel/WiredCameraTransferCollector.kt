/*
 * Feeds values from several flows into WiredCameraTransferViewModel, one collector instance per
 * source, with classId fixing how each emitted value is cast and handled. Branches write the view
 * model's shared state directly: the history catalog map and error message, persisted records,
 * retouch configuration, upload URLs and session photo ids. They then call
 * rebuildHistoryCatalogUi, applyMergedPhotos or persistCurrentPhotos so the derived UI catches up.
 * Several branches first compare owningAccount with AppStoreDataSource.accountCachePrefix and drop
 * the value when they differ.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.datastore.AppStoreDataSource
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class WiredCameraTransferCollector(private val viewModel: com.dalnovik.follow.ui.travelalbum.viewmodel.WiredCameraTransferViewModel,
                                            private val classId: Int): FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // classId selects which source flow this collector is attached to
        when(classId) {
            5 ->  {
                // A wrong classId makes this cast throw ClassCastException out of emit, so each
                // classId must match its flow's element type.
                val p7 = value as com.dalnovik.follow.otgcamera.OtgCameraState
                if (p7.isConnected) {
                    // The brand is kept only from connected states, so after a disconnect it still
                    // holds the previous brand for the isSonyCamera flag below.
                    viewModel.lastCameraBrand = p7.cameraBrand
                }
                // Branch order matters: a disconnect with the sheet open wins. Loading is shown
                // only while connected, the catalog is not ready and nothing is cached. For
                // example, connected, not ready and 12 cached files falls through to a rebuild
                // with those 12.
                if (!p7.isConnected && viewModel._historyImportSheetVisible.value) {
                    viewModel.historyCatalogErrorMessage = "相机已断开"
                    viewModel._historyImportSheetState.update {
                        it.copy(
                            uiState = com.dalnovik.follow.ui.travelalbum.view.CameraHistoryCatalogUiState.Error(
                                "相机已断开"
                            ), isSonyCamera = viewModel.lastCameraBrand == com.dalnovik.follow.otgcamera.OtgCameraBrand.SONY
                        )
                    }
                } else if (!p7.isCatalogReady && (p7.isConnected && viewModel.historyCatalogFilesById.isEmpty())) {
                    viewModel._historyImportSheetState.update {
                        it.copy(
                            uiState = com.dalnovik.follow.ui.travelalbum.view.CameraHistoryCatalogUiState.Loading
                        )
                    }
                } else {
                    viewModel.rebuildHistoryCatalogUi(files = viewModel.historyCatalogFilesById.values.toList())
                }
            }
            4 -> {
                val p6 = value as kotlin.collections.List<com.dalnovik.follow.otgcamera.OtgCameraFile>
                // The error is cleared only while connected, so an error set on disconnect
                // survives a file list that arrives afterwards.
                if (viewModel.otgController.state.value.isConnected) {
                    viewModel.historyCatalogErrorMessage = null
                }
                // Keyed by id; if two files share an id, the later one in the list wins.
                viewModel.historyCatalogFilesById = p6.associateBy (
                     { it.id }
                    ,{it}
               )
                viewModel.rebuildHistoryCatalogUi(files = p6)
            }
            3 -> {
                viewModel.applyMergedPhotos(value as kotlin.collections.List<com.dalnovik.follow.otgcamera.OtgCameraFile>)
            }
            2 -> {
                val p5 = (value as Number).toLong()
                if (viewModel.owningAccount != AppStoreDataSource.accountCachePrefix) {
                    return
                }
                // Records are reloaded for this album and merged with the controller's current
                // files.
                try {
                    viewModel.persistedRecordsById = viewModel.photoStore
                        .load(viewModel.albumId)
                        .associateBy (
                             { it.id }
                            ,{it}
                       )
                    viewModel.applyMergedPhotos(viewModel.otgController.files.value)
                } catch (e: Exception) {
                    // Cancellation is rethrown so the collecting coroutine still stops; other
                    // failures only show a toast and keep the previous records.
                    if (e is CancellationException) throw e
                    Toaster.show("修图记录读取失败，请稍后重试")
                }
            }
            1 -> {
                if (viewModel.owningAccount != AppStoreDataSource.accountCachePrefix) {
                    return
                }
                viewModel._retouchConfiguration.value = viewModel.autoRetouch.configurationState(albumId = viewModel.albumId)
                // Live-capture auto upload is on only when the mode string is "边拍边传" and the
                // configuration exists and is valid; a null configuration gives false.
                viewModel.otgController.autoUploadLiveCapture =
                    viewModel._transferModeOption.value == "边拍边传" &&
                    viewModel._retouchConfiguration.value.configuration?.isValid == true
            }
            0 -> {
                val p8 = value as kotlin.String
                if (viewModel.owningAccount == AppStoreDataSource.accountCachePrefix) {
                    Toaster.show(p8)
                }
            }
            else -> {
                val p5 = value as com.dalnovik.follow.otgcamera.OtgTransferEvent
                when(p5) {
                    is com.dalnovik.follow.otgcamera.OtgTransferEvent.Connected -> {Toaster.show("已连接 ${p5.deviceName}")}
                    is com.dalnovik.follow.otgcamera.OtgTransferEvent.Disconnected -> {Toaster.show("相机已断开")}
                    is com.dalnovik.follow.otgcamera.OtgTransferEvent.PermissionDenied -> {Toaster.show("USB 权限被拒绝")}
                    is com.dalnovik.follow.otgcamera.OtgTransferEvent.Error ->{
                        // The error reaches the catalog UI only while the sheet is visible and a
                        // refresh is running; the toast below is shown in every case.
                        if(viewModel._historyImportSheetVisible.value && viewModel.otgController.state.value.isRefreshing){
                            viewModel.historyCatalogErrorMessage = p5.message
                            viewModel.rebuildHistoryCatalogUi(files = viewModel.historyCatalogFilesById.values.toList())
                        }
                        Toaster.show(p5.message)
                    }
                    is com.dalnovik.follow.otgcamera.OtgTransferEvent.UploadCompleted -> {
                        // The URL is stored before persisting so the saved photos include it.
                        viewModel.remoteUrlsByPhotoId[p5.file.id] = p5.remoteUrl
                        viewModel.persistCurrentPhotos()
                    }
                    is com.dalnovik.follow.otgcamera.OtgTransferEvent.UploadFailed -> {Toaster.show(p5.message)}
                    is com.dalnovik.follow.otgcamera.OtgTransferEvent.FileAdded -> {
                        val transferState = viewModel.otgController.state.value
                        // Only live captures for this album count as new in this session, and only
                        // once the catalog is ready and live transfer is not suspended.
                        if (p5.file.origin == com.dalnovik.follow.otgcamera.OtgCameraFileOrigin.LIVE &&
                            p5.file.targetAlbumId == viewModel.albumId &&
                            transferState.isCatalogReady &&
                            !transferState.isLiveTransferSuspended
                            ) {
                            viewModel.sessionNewPhotoIds.add(p5.file.id)
                            viewModel.applyMergedPhotos(viewModel.otgController.files.value)
                        }
                    }
                }
            }
        }
    }
}
