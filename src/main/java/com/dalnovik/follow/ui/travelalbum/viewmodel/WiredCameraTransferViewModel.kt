/*
 * Runs the wired-camera (USB OTG) transfer screen for one album: it reads the album context from
 * navigation arguments or the current album selection, keeps a newest-first photo list in a
 * StateFlow, and sends upload requests to OtgCameraController. The controller's flows are
 * collected from init and feed applyMergedPhotos and rebuildHistoryCatalogUi, which merge live
 * camera files with per-album records saved through WiredTransferPhotoStore; each list change is
 * written back by persistCurrentPhotos, which skips the save when nothing durable changed. Shared
 * mutable caches such as persistedRecordsById, currentOtgFilesById, albumBindingsByPhotoId and
 * deletedPhotoIds are read and replaced by many methods, so their update order matters.
 * Auto-retouch configuration, records and previews come from AutoRetouchCoordinator and are
 * attached to each photo item. Several paths compare owningAccount with the store's current
 * account prefix and stop when the account has changed since construction.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.dalnovik.follow.ui.common.dialog.MediaPreviewItem
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewProject
import com.dalnovik.follow.otgcamera.OtgTransferEvent
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumSelection
import com.dalnovik.follow.ui.travelalbum.storage.WiredTransferPhotoRecords
import com.google.gson.Gson
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.otgcamera.OtgCameraBrand
import com.dalnovik.follow.otgcamera.OtgCameraController
import com.dalnovik.follow.otgcamera.OtgCameraFile
import com.dalnovik.follow.otgcamera.OtgCameraFileOrigin
import com.dalnovik.follow.otgcamera.OtgCameraState
import com.dalnovik.follow.otgcamera.OtgPhotoFormatMatcher
import com.dalnovik.follow.otgcamera.OtgPhotoFormatMatcher.PhotoKind
import com.dalnovik.follow.otgcamera.OtgPhotoFormatOption
import com.dalnovik.follow.otgcamera.OtgUploadStatus
import com.dalnovik.follow.ui.travelalbum.importer.PhoneAlbumImageImporter
import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchConfigurationState
import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchState
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferMode
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferPhotoItem
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferUploadStatus
import com.dalnovik.follow.ui.travelalbum.model.canSelectForSpecifyUpload
import com.dalnovik.follow.ui.travelalbum.model.capturedDateTime
import com.dalnovik.follow.ui.travelalbum.model.filterByTransferTab
import com.dalnovik.follow.ui.travelalbum.model.selectablePendingPhotoIds
import com.dalnovik.follow.ui.travelalbum.model.transferTabCounts
import com.dalnovik.follow.ui.travelalbum.otg.AutoRetouchCoordinator
import com.dalnovik.follow.ui.travelalbum.storage.WiredTransferPhotoRecord
import com.dalnovik.follow.ui.travelalbum.storage.WiredTransferPhotoStore
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryCatalogUiState
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryDateSection
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryImportSheetState
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryPhotoUiModel
import com.dalnovik.follow.utils.DeviceStorageHelper
import com.dalnovik.follow.utils.DeviceStorageHelper.StorageSnapshot
import com.dalnovik.follow.utils.MMKVUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Collections
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Hilt injects the controller, stores and coordinator, and SavedStateHandle supplies the
 * navigation arguments that the property initializers below read before init runs.
 */
@HiltViewModel
class WiredCameraTransferViewModel @Inject constructor(
    navigator: AppNavigator,
    appState: AppState,
    savedStateHandle: SavedStateHandle,
    @ApplicationContext internal val context: Context,
    internal val otgController: OtgCameraController,
    internal val photoStore: WiredTransferPhotoStore,
    internal val appStore: AppStoreDataSource,
    internal val phoneAlbumImageImporter: PhoneAlbumImageImporter,
    internal val networkRepository: NetWorkRepository,
    internal val autoRetouch: AutoRetouchCoordinator,
) : BaseViewModel(navigator, appState) {

    companion object {
        private const val UPLOAD_TRACE_TAG = "OtgUploadTrace"
        /**
         * With 3 attempts and 200 ms between them, each retry loop in
         * resumeLiveTransferAfterHistoryNow spends at most 400 ms in delays, because no delay
         * follows the last attempt.
         */
        private const val LIVE_RESUME_MAX_ATTEMPTS = 3
        private const val LIVE_RESUME_RETRY_DELAY_MS = 200L
        private const val WIRED_CAMERA_HELP_DOC_URL = "file:///android_asset/wired_camera_transfer_help.html"
        /**
         * These two labels are the only values selectTransferMode accepts; the current one is
         * compared with MODE_LIVE_CAPTURE to decide whether live captures upload automatically.
         */
        const val MODE_LIVE_CAPTURE = "边拍边传"
        const val MODE_POST_SHOOT_TRANSFER = "拍后传输"
        /**
         * _photoFormatOption holds one of these labels, and OtgPhotoFormatOption.fromUiLabel turns
         * it into the controller option, with JPG used wherever that lookup returns null.
         */
        const val FORMAT_JPG = "JPG"
        const val FORMAT_RAW = "RAW"
        const val FORMAT_JPEG_RAW = "JPEG+RAW"
        /**
         * onSpecifyUploadOptionSelected matches the chooser's label against these two constants;
         * any other label only closes the chooser.
         */
        const val SPECIFY_UPLOAD_ALL_PENDING = "上传所有未上传的照片"
        const val SPECIFY_UPLOAD_TODAY_CAPTURED = "上传所有今日拍摄的照片"

        /**
         * The same pattern formats capturedAt in toTransferPhotoItem and parses it back in
         * capturedDateTimeSeconds, so the round trip keeps whole seconds and loses nothing more.
         */
        internal val TRANSFER_TIME_FORMATTER =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }

    /**
     * Initializers run in declaration order, and the resolve functions they call read only
     * savedStateHandle and TravelAlbumSelection, so no field is used before it is set.
     */
    internal val orderNumber: String = resolveOrderNumber(savedStateHandle)
    internal val albumId: Int = resolveAlbumId(savedStateHandle)
    /**
     * The argument may be stored as a number or a string, so it goes through toString before
     * parsing; anything missing or non-numeric becomes 0.
     */
    internal val scenicSpotId: Int = savedStateHandle.get<Any>("scenicSpotId")?.toString()?.toIntOrNull() ?: 0
    internal val albumTitle: String = resolveAlbumTitle(savedStateHandle)
    internal val headerPhone: String = resolveHeaderPhone(savedStateHandle)
    internal val scenicSpotName: String = savedStateHandle.get<String>("scenicSpotName").orEmpty()

    /**
     * This is the controller's own state flow and is exposed unchanged.
     */
    internal val otgState = otgController.state
    /**
     * The single list that tabs, counts, selection and persistence all read; applyMergedPhotos
     * rebuilds it newest-first, while other methods update single items in place.
     */
    internal val _photos = MutableStateFlow<List<WiredTransferPhotoItem>>(emptyList())
    internal val photos = _photos.asStateFlow()
    /**
     * The index is interpreted by filterByTransferTab and transferTabCounts; selectTab also clears
     * the time slot and prunes the upload selection.
     */
    internal val _selectedTabIndex = MutableStateFlow(0)
    internal val selectedTabIndex = _selectedTabIndex.asStateFlow()

    internal val _sidebarExpanded = MutableStateFlow(true)
    internal val sidebarExpanded = _sidebarExpanded.asStateFlow()

    internal val _selectedTimeSlotId = MutableStateFlow<String?>(null)
    internal val selectedTimeSlotId = _selectedTimeSlotId.asStateFlow()

    /**
     * Read once at construction; refreshDeviceStorageInfo, called from init and on demand,
     * replaces it.
     */
    internal val _deviceStorageInfo = MutableStateFlow(DeviceStorageHelper.readStorageSnapshot(context))
    internal val deviceStorageInfo = _deviceStorageInfo.asStateFlow()

    /**
     * While true, the batch button uploads the selection and tapping a photo toggles it;
     * openRetouchPreview and onSpecifyUploadButtonClick do nothing in this mode.
     */
    internal val _selectUploadMode = MutableStateFlow(false)
    internal val selectUploadMode = _selectUploadMode.asStateFlow()

    /**
     * Holds only photos that canSelectForSpecifyUpload accepts; selectTab and
     * syncSelectionWithVisiblePhotos cut it down to the selectable pending ids of the visible tab.
     */
    internal val _selectedTransferPhotoIds = MutableStateFlow<Set<String>>(emptySet())
    internal val selectedTransferPhotoIds = _selectedTransferPhotoIds.asStateFlow()

    internal val _showSpecifyUploadChooser = MutableStateFlow(false)
    internal val showSpecifyUploadChooser = _showSpecifyUploadChooser.asStateFlow()

    /** 进入页面时的初始传输模式：优先使用页面参数，其次使用最近一次记录的模式。 */
    internal val initialTransferMode: WiredTransferMode = WiredTransferMode.resolve(
        savedStateHandle.get<String>("transferMode"),
        MMKVUtils.getString("wired_transfer_recent_mode"),
    )
    /** 当前传输模式：初始为进入页面时解析出的模式。 */
    internal val _transferModeOption = MutableStateFlow(
        if (initialTransferMode == WiredTransferMode.LIVE) MODE_LIVE_CAPTURE else MODE_POST_SHOOT_TRANSFER
    )
    internal val transferModeOption = _transferModeOption.asStateFlow()
    /** 当前拍照格式：默认 JPG。 */
    internal val _photoFormatOption = MutableStateFlow(FORMAT_JPG)
    internal val photoFormatOption = _photoFormatOption.asStateFlow()
    /**
     * Besides showing the sheet, this flag lets rebuildHistoryCatalogUi show error and disconnect
     * states and stops openHistoryImport from running twice.
     */
    internal val _historyImportSheetVisible = MutableStateFlow(false)
    internal val historyImportSheetVisible = _historyImportSheetVisible.asStateFlow()
    /**
     * The sheet starts in Loading with an empty selection until openHistoryImport or a controller
     * update rebuilds the catalog.
     */
    internal val _historyImportSheetState = MutableStateFlow(
        CameraHistoryImportSheetState(CameraHistoryCatalogUiState.Loading, emptySet(), null, false, false)
    )
    internal val historyImportSheetState = _historyImportSheetState.asStateFlow()
    /**
     * Set for the whole phone-album import coroutine, so importPhoneAlbumImages ignores new
     * requests until it ends.
     */
    internal val _isPhoneAlbumImporting = MutableStateFlow(false)
    internal val isPhoneAlbumImporting = _isPhoneAlbumImporting.asStateFlow()

    /**
     * The scenic id is passed as a function reference, so it is read from the store each time it
     * is needed; viewModelScope ties the setting model's work to this view model.
     */
    internal val autoRetouchSetting = AutoRetouchSettingModel(
        autoRetouch.api,
        appStore::getCurrentScenicId,
        viewModelScope,
    )

    /**
     * Replaced by refreshRetouchConfiguration with the coordinator's cached state; its
     * configuration decides autoUploadLiveCapture and whether openRetouchSetting can open.
     */
    internal val _retouchConfiguration = MutableStateFlow(
        AutoRetouchConfigurationState()
    )
    internal val retouchConfiguration = _retouchConfiguration.asStateFlow()
    internal val _retouchPreview = MutableStateFlow<TravelAlbumPreviewProject?>(null)
    internal val retouchPreview = _retouchPreview.asStateFlow()
    internal val _previewLoading = MutableStateFlow(false)
    internal val previewLoading = _previewLoading.asStateFlow()
    /**
     * Set when the job list is opened and cleared by startAutoRetouchLifecycle, so the job page
     * opens once per return to the foreground.
     */
    internal var openingAIJobs = false
    /**
     * Captured once; refreshRetouchConfiguration, syncRetouchState, deletePhoto and
     * applyMergedPhotos compare it with the live prefix and stop after an account switch.
     */
    internal val owningAccount = appStore.getAccountCachePrefix()

    /**
     * Snapshot of what was last saved for this album; persistCurrentPhotos compares new records
     * against it and replaces it only when it saves.
     */
    internal var persistedRecordsById: Map<String, WiredTransferPhotoRecord> = emptyMap()
    /**
     * Maps photo id to album id; a photo with no entry counts for this album only if it was added
     * in this session, as belongsToCurrentAlbum decides.
     */
    internal var albumBindingsByPhotoId: MutableMap<String, Int> = mutableMapOf()
    /**
     * Live camera files that passed the album and format filters in the latest applyMergedPhotos,
     * keyed by id; upload, preview and persistence look here before saved records.
     */
    internal var currentOtgFilesById: Map<String, OtgCameraFile> = emptyMap()
    /**
     * Ids hidden from this album; deletePhoto adds to it and mergeImportedFiles removes
     * re-imported ids.
     */
    internal var deletedPhotoIds: Set<String> = emptySet()
    /**
     * Ids imported or captured for this album during this session, which lets unbound photos pass
     * belongsToCurrentAlbum before they get a binding.
     */
    internal val sessionNewPhotoIds = mutableSetOf<String>()
    /**
     * Synchronized because IO coroutines remove ids here; a false result from add means a preview
     * job for that id is already running.
     */
    internal val rawPreviewJobs = Collections.synchronizedSet(mutableSetOf<String>())
    /**
     * Remote URLs from upload events, retouch records or saved records; buildPersistRecord and
     * previewUrlFor prefer these over the saved record's URL.
     */
    internal var remoteUrlsByPhotoId = mutableMapOf<String, String>()
    /**
     * Ids whose thumbnail was already requested; a failed load removes the id so a later request
     * can retry it.
     */
    internal val historyThumbnailRequests = Collections.synchronizedSet(mutableSetOf<String>())
    /**
     * Ids shown with a loading spinner in the history sheet until their thumbnail request ends.
     */
    internal val historyThumbnailLoadingIds = Collections.synchronizedSet(mutableSetOf<String>())
    /**
     * The latest history catalog keyed by id; openHistoryImport shows it right away while a fresh
     * catalog loads.
     */
    internal var historyCatalogFilesById: Map<String, OtgCameraFile> = emptyMap()
    internal var historyImportJob: Job? = null
    internal var openHistoryImportJob: Job? = null
    internal var previewJob: Job? = null
    internal var foregroundJob: Job? = null
    /**
     * While true, this view model is responsible for resuming live transfer after the history
     * sheet; resumeLiveTransferAfterHistoryNow clears it on success or disconnect.
     */
    internal var ownsHistoryLivePause = false
    /**
     * When set and the sheet is visible, rebuildHistoryCatalogUi shows this message ahead of every
     * other catalog state.
     */
    internal var historyCatalogErrorMessage: String? = null
    /**
     * Remembered only while connected, so the brand-dependent MTP help entry can still be chosen
     * after the camera disconnects.
     */
    internal var lastCameraBrand: OtgCameraBrand = OtgCameraBrand.UNKNOWN
    /**
     * A separate scope that is not cancelled with viewModelScope, so a resume launched from
     * onCleared can still run to completion.
     */
    internal val historyResumeScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Serializes resume attempts, so two resumes never interleave catalog reloads and rebaselining
     * on the controller.
     */
    internal val historyResumeMutex = Mutex()
    internal var resumeHistoryLiveJob: Job? = null

    /**
     * Order matters: saved records, bindings and deleted ids are loaded before the status sync and
     * the controller collectors start, so the first merge already filters by album and deletion.
     */
    init {
        // Album 0 or below means no album, so no live target is set on the controller.
        otgController.liveTargetAlbumId = albumId.takeIf { it > 0 }
        // Stays off until refreshRetouchConfiguration confirms live mode and a valid
        // configuration.
        otgController.autoUploadLiveCapture = false
        // 记录本次进入页面时的传输模式，供下次进入时兜底。
        MMKVUtils.putString("wired_transfer_recent_mode", initialTransferMode.name)
        // Matches the JPG default of _photoFormatOption, so the controller and the screen start
        // with the same format.
        otgController.uploadFormatOption = OtgPhotoFormatOption.JPG
        refreshDeviceStorageInfo()
        loadPersistedPhotos()
        // Needs persistedRecordsById, which loadPersistedPhotos has just filled; it reads a
        // snapshot of that map.
        syncServerUploadStatuses()
        observeOtgState()
        viewModelScope.launch { refreshRetouchConfiguration() }
        // Every coordinator error message is shown as a toast for as long as the view model lives.
        viewModelScope.launch { autoRetouch._errors.collect { Toaster.show(it) } }
        viewModelScope.launch { observeRetouchChanges() }
        viewModelScope.launch { observeRetouchConfigurations() }
    }

    fun getOrderNumber(): String = orderNumber

    fun getAlbumId(): Int = albumId

    fun getScenicSpotId(): Int = scenicSpotId

    fun getAlbumTitle(): String = albumTitle

    fun getHeaderPhone(): String = headerPhone

    fun getScenicSpotName(): String = scenicSpotName

    fun getOtgState(): StateFlow<OtgCameraState> = otgState

    fun getPhotos(): StateFlow<List<WiredTransferPhotoItem>> = photos

    fun getSelectedTabIndex(): StateFlow<Int> = selectedTabIndex

    fun getSidebarExpanded(): StateFlow<Boolean> = sidebarExpanded

    fun getSelectedTimeSlotId(): StateFlow<String?> = selectedTimeSlotId

    fun getDeviceStorageInfo(): StateFlow<StorageSnapshot> = deviceStorageInfo

    fun getSelectUploadMode(): StateFlow<Boolean> = selectUploadMode

    fun getSelectedTransferPhotoIds(): StateFlow<Set<String>> = selectedTransferPhotoIds

    fun getShowSpecifyUploadChooser(): StateFlow<Boolean> = showSpecifyUploadChooser

    /** 当前传输模式状态流。 */
    fun getTransferModeOption(): StateFlow<String> = transferModeOption

    /** 当前拍照格式状态流。 */
    fun getPhotoFormatOption(): StateFlow<String> = photoFormatOption

    fun getHistoryImportSheetVisible(): StateFlow<Boolean> = historyImportSheetVisible

    fun getHistoryImportSheetState(): StateFlow<CameraHistoryImportSheetState> = historyImportSheetState

    fun isPhoneAlbumImporting(): StateFlow<Boolean> = isPhoneAlbumImporting

    fun getRetouchConfiguration(): StateFlow<AutoRetouchConfigurationState> = retouchConfiguration

    fun getRetouchPreview(): StateFlow<TravelAlbumPreviewProject?> = retouchPreview

    fun getPreviewLoading(): StateFlow<Boolean> = previewLoading

    fun getAutoRetouchSetting(): AutoRetouchSettingModel = autoRetouchSetting

    /**
     * Returns early after an account switch; a failed fetch is ignored, and the coordinator's
     * cached state for the album is still published and used.
     */
    internal suspend fun refreshRetouchConfiguration() {
        if (owningAccount != appStore.getAccountCachePrefix()) {
            return
        }
        try {
            autoRetouch.changeConfiguration(albumId) { autoRetouch.api.configuration(albumId) }
        } catch (e: Exception) {
            // Cancellation is rethrown so the calling coroutine still stops; any other exception
            // only leaves the cached configuration in place.
            if (e is CancellationException) throw e
        }
        _retouchConfiguration.value = autoRetouch.configurationState(albumId)
        val configuration = _retouchConfiguration.value.configuration
        // Live captures upload automatically only in live mode with a configuration that exists
        // and is valid; selectTransferMode recomputes the same rule.
        otgController.autoUploadLiveCapture =
            _transferModeOption.value == MODE_LIVE_CAPTURE && configuration != null && configuration.isValid()
    }

    /**
     * Resumes the coordinator's album work, then attaches each photo's retouch record, preferring
     * the coordinator's record and falling back to the saved one; if reading records fails, every
     * item falls back to its saved record.
     */
    fun syncRetouchState() {
        viewModelScope.launch {
            if (owningAccount != appStore.getAccountCachePrefix()) {
                return@launch
            }
            try {
                autoRetouch.resume(albumId)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
            }
            val records = runCatching {
                autoRetouch.records(albumId).associateBy { it.photoId }
            }.getOrDefault(emptyMap())
            _photos.update { list ->
                list.map { item ->
                    item.copy(autoRetouch = records[item.id] ?: persistedRecordsById[item.id]?.autoRetouch)
                }
            }
            persistCurrentPhotos()
        }
    }

    /**
     * Starts at most one foreground job; a second call while it runs only clears openingAIJobs.
     */
    fun startAutoRetouchLifecycle() {
        openingAIJobs = false
        if (foregroundJob?.isActive == true) {
            return
        }
        foregroundJob = viewModelScope.launch {
            // Hands the work to the startAutoRetouchLifecycle overload that takes this view model,
            // inside a job that stopAutoRetouchLifecycle can cancel.
            startAutoRetouchLifecycle(this@WiredCameraTransferViewModel)
        }
    }

    fun stopAutoRetouchLifecycle() {
        foregroundJob?.cancel()
        foregroundJob = null
        previewJob?.cancel()
        // A cancelled preview job rethrows before resetting the flag itself, so it is cleared
        // here.
        _previewLoading.value = false
    }

    fun openRetouchSetting() {
        val configuration = _retouchConfiguration.value.configuration
        // With no configuration loaded yet, a fetch is started instead, and the user has to open
        // the setting again afterwards.
        if (configuration == null) {
            retryRetouchConfiguration()
            return
        }
        autoRetouchSetting.open(configuration, true) {
            openRetouchSettingCoroutine(it)
        }
    }

    fun retryRetouchConfiguration() {
        viewModelScope.launch {
            refreshRetouchConfiguration()
        }
    }

    /**
     * Tries, in order: a preview file resolved for the live file, a non-RAW local original, the
     * in-memory remote URL, the saved remote URL, then the item's thumbnail URL; an unknown id
     * gives an empty string.
     */
    fun previewUrlFor(photoId: String): String {
        val item = _photos.value.firstOrNull { it.id == photoId } ?: return ""
        val otgFile = currentOtgFilesById[photoId]
        val persistedRecord = persistedRecordsById[photoId]
        otgFile?.let { resolvePreviewFor(it) }?.let { return "file://${it.absolutePath}" }
        // The live file's local copy is used before the saved path, and each is used only if the
        // file still exists on disk.
        val localPath = otgFile?.localFile?.absolutePath?.takeIf { File(it).exists() }
            ?: persistedRecord?.localPath?.takeIf { it.isNotBlank() && File(it).exists() }
        if (!localPath.isNullOrBlank()) {
            val fileName = otgFile?.name ?: persistedRecord?.fileName.orEmpty()
            // RAW 原图不直接用于预览，先投放预览生成任务，再回退到远端地址或缩略图。
            if (OtgPhotoFormatMatcher.classify(fileName = fileName) != PhotoKind.RAW) {
                return "file://$localPath"
            }
            // Both the live file and the rebuilt saved file may queue a preview; rawPreviewJobs
            // keeps it to one job per id.
            otgFile?.let(::ensureRawPreviewAsync)
            persistedRecord?.let { record ->
                toOtgCameraFile(record)?.let { ensureRawPreviewAsync(it) }
            }
        }
        val remote = remoteUrlsByPhotoId[photoId].orEmpty()
            .ifBlank { persistedRecord?.remoteUrl.orEmpty() }
        return remote.ifBlank { item.thumbnailUrl }
    }

    /**
     * Ignored while a preview is loading or in select-upload mode; on failure a toast asks the
     * user to sync retouch state.
     */
    fun openRetouchPreview(photoId: String) {
        if (_previewLoading.value || _selectUploadMode.value) {
            return
        }
        _previewLoading.value = true
        previewJob = viewModelScope.launch {
            runCatching { autoRetouch.preview(albumId, photoId) }
                .onSuccess { _retouchPreview.value = it }
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    Toaster.show("预览素材已过期，请同步修图状态")
                }
            _previewLoading.value = false
        }
    }

    fun dismissRetouchPreview() {
        _retouchPreview.value = null
    }

    /**
     * A failed read shows a toast; a missing record or any state other than FAILED returns
     * silently, and the retry uses the record's own configuration.
     */
    fun retryRetouch(photoId: String) {
        val record = runCatching {
            autoRetouch.records(albumId).firstOrNull { it.photoId == photoId }
        }.getOrElse {
            Toaster.show("修图记录读取失败，请同步状态后重试")
            return
        } ?: return
        if (record.state != AutoRetouchState.FAILED) return
        autoRetouchSetting.open(record.configuration, false) {
            try {
                retryRetouch(photoId, it)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
            }
        }
    }

    fun openAIJobList() {
        // Blocked while a retouch preview is loading, and after the first tap until
        // startAutoRetouchLifecycle clears the flag.
        if (openingAIJobs || _previewLoading.value) {
            return
        }
        openingAIJobs = true
        toPage("task/ai_retouch_jobs")
    }

    fun openHelpDoc() {
        toPage(
            "agreement",
            mapOf(
                "agreement_url" to WIRED_CAMERA_HELP_DOC_URL,
                "agreement_name" to "帮助文档",
            ),
        )
    }

    fun filteredPhotos(): List<WiredTransferPhotoItem> = visiblePhotos()

    /**
     * The coordinator store deletion runs first; if it throws, nothing else changes. After that
     * the photo is dropped from every cache, its local files are removed, its id joins the album's
     * deleted list, and the remaining saved records are queued for saving.
     */
    fun deletePhoto(photoId: String) {
        if (owningAccount != appStore.getAccountCachePrefix()) {
            return
        }
        val deleted = runCatching {
            val account = autoRetouch.currentAccount()
            autoRetouch.store.delete(albumId, account, photoId)
        }.isSuccess
        if (!deleted) {
            Toaster.show("删除状态保存失败，请稍后重试")
            return
        }
        val persistedRecord = persistedRecordsById[photoId]
        deletedPhotoIds = deletedPhotoIds + photoId
        otgController.removeFile(photoId)
        deleteLocalFiles(persistedRecord, currentOtgFilesById[photoId])
        currentOtgFilesById = currentOtgFilesById - photoId
        _photos.update { list -> list.filterNot { it.id == photoId } }
        _selectedTransferPhotoIds.update { it - photoId }
        remoteUrlsByPhotoId.remove(photoId)
        persistedRecordsById = persistedRecordsById - photoId
        // 将照片记入当前相册的已删除列表。
        if (albumId > 0 && photoStore.appStore.getUserId().isNotBlank()) {
            val ids = listOf(photoId).asSequence().filter { it.isNotBlank() }.toSet()
            if (ids.isNotEmpty()) {
                // Uses the same lock as mergeImportedFiles, which removes ids from this list, so
                // each read-modify-write of the stored JSON finishes before the other starts.
                synchronized(photoStore.deletedIdsLock) {
                    val existingIds = photoStore.loadDeletedIds(albumId)
                    val updatedIds = existingIds + ids
                    // Writes only when the set grew; an id that was already deleted leaves the
                    // stored list alone.
                    if (updatedIds != existingIds) {
                        MMKVUtils.putString(photoStore.deletedKey(albumId), Gson().toJson(updatedIds.toList()))
                    }
                }
            }
        }
        photoStore.enqueueSave(albumId, persistedRecordsById.values.sortedBy { it.id })
        Toaster.show("已删除")
    }

    /**
     * Switching tabs clears the time slot, and in select mode keeps only selections that are still
     * selectable in the new tab.
     */
    fun selectTab(index: Int) {
        _selectedTabIndex.value = index
        _selectedTimeSlotId.value = null
        if (_selectUploadMode.value) {
            syncSelectionWithVisiblePhotos()
        }
    }

    fun tabCounts(): List<Int> = _photos.value.transferTabCounts()

    fun toggleSidebar() {
        _sidebarExpanded.update { !it }
    }

    fun selectTimeSlot(slotId: String) {
        _selectedTimeSlotId.value = slotId
    }

    fun refreshDeviceStorageInfo() {
        val snapshot = DeviceStorageHelper.readStorageSnapshot(context)
        _deviceStorageInfo.value = snapshot
    }

    fun refreshCameraFiles() {
        otgController.refreshFiles()
    }

    /**
     * First tap enters select mode with an empty selection; the next tap uploads the selection, or
     * leaves select mode if nothing was chosen.
     */
    fun onBatchUploadButtonClick() {
        if (!_selectUploadMode.value) {
            _selectUploadMode.value = true
            _selectedTransferPhotoIds.value = emptySet()
            return
        }
        val selected = _selectedTransferPhotoIds.value
        if (selected.isNotEmpty()) {
            uploadSelectedTransferPhotos()
        } else {
            exitSelectUploadMode()
        }
    }

    fun exitSelectUploadMode() {
        _selectUploadMode.value = false
        _selectedTransferPhotoIds.value = emptySet()
    }

    /**
     * If all selectable pending photos in the visible tab are already selected they are all
     * removed, otherwise the missing ones are added; with pending {a, b} and selection {a}, one
     * call gives {a, b} and the next gives {}. Selections outside the tab stay.
     */
    fun toggleSelectAllPendingInVisible() {
        if (!_selectUploadMode.value) {
            return
        }
        val pendingIds = visiblePhotos().selectablePendingPhotoIds()
        if (pendingIds.isEmpty()) {
            return
        }
        _selectedTransferPhotoIds.update { selected ->
            if (pendingIds.all { it in selected }) {
                selected - pendingIds
            } else {
                selected + pendingIds
            }
        }
    }

    fun toggleTransferPhotoSelection(photoId: String) {
        if (!_selectUploadMode.value) {
            return
        }
        val item = _photos.value.firstOrNull { it.id == photoId } ?: return
        if (!item.canSelectForSpecifyUpload()) {
            return
        }
        _selectedTransferPhotoIds.update { selected ->
            if (photoId in selected) selected - photoId else selected + photoId
        }
    }

    /**
     * Targets can differ from the selected ids because format matching may add or swap live files,
     * so only the target ids are marked uploading; the files are merged into the controller before
     * uploadExact so saved-only photos are known to it.
     */
    fun uploadSelectedTransferPhotos() {
        val selectedIds = _selectedTransferPhotoIds.value
        if (selectedIds.isEmpty()) {
            Toaster.show("请先选择照片")
            return
        }
        val targets = resolveUploadTargets(selectedIds)
        logUploadTargets("batch-selected", selectedIds, targets)
        if (targets.isEmpty()) {
            Toaster.show("所选照片不可上传")
            exitSelectUploadMode()
            return
        }
        markUploading(targets.map { it.id }.toSet())
        otgController.mergeLocalFiles(targets)
        otgController.uploadExact(targets)
        exitSelectUploadMode()
        Toaster.show("开始上传 ${targets.size} 张照片")
    }

    /**
     * Only FAILED or PENDING photos can be retried; the item is marked UPLOADING first and set
     * back to FAILED with a message if no local file can be found.
     */
    fun retryPhoto(photoId: String) {
        val item = _photos.value.firstOrNull { it.id == photoId } ?: return
        if (item.status != WiredTransferUploadStatus.FAILED && item.status != WiredTransferUploadStatus.PENDING) {
            Toaster.show("当前状态不可重传")
            return
        }
        _photos.update { list ->
            list.map { if (it.id == photoId) it.copy(status = WiredTransferUploadStatus.UPLOADING) else it }
        }
        // persistCurrentPhotos stores any status other than UPLOADED or FAILED as PENDING with
        // progress 0, so the saved record keeps PENDING while the upload runs.
        persistCurrentPhotos()
        val file = resolveOtgFileForUpload(photoId)
        if (file != null) {
            val target = file.copy(targetAlbumId = albumId)
            otgController.mergeLocalFiles(listOf(target))
            otgController.uploadExact(listOf(target))
            return
        }
        Toaster.show("本地文件不存在，无法重传")
        _photos.update { list ->
            list.map {
                if (it.id == photoId) {
                    it.copy(status = WiredTransferUploadStatus.FAILED, errorMessage = "本地文件不存在")
                } else {
                    it
                }
            }
        }
        persistCurrentPhotos()
    }

    fun selectPhotoFormat(option: String) {
        // Unknown labels are ignored and the current option is a no-op; otherwise the collector
        // started in observeOtgState refreshes camera files, so the format filter is applied
        // again.
        val uploadOption = OtgPhotoFormatOption.fromUiLabel(option) ?: return
        if (_photoFormatOption.value == uploadOption.uiLabel) {
            return
        }
        _photoFormatOption.value = uploadOption.uiLabel
        otgController.uploadFormatOption = uploadOption
    }

    fun selectTransferMode(option: String) {
        if (option != MODE_LIVE_CAPTURE && option != MODE_POST_SHOOT_TRANSFER) {
            return
        }
        _transferModeOption.value = option
        // Stores the resolved mode name so the next visit can fall back to it when no mode
        // argument is given.
        MMKVUtils.putString("wired_transfer_recent_mode", WiredTransferMode.resolve(option, null).name)
        val configuration = _retouchConfiguration.value.configuration
        otgController.autoUploadLiveCapture =
            option == MODE_LIVE_CAPTURE && configuration != null && configuration.isValid()
    }

    fun toggleHistoryPhoto(photoId: String) {
        if (_historyImportSheetState.value.isImporting) return
        // Only a Loaded catalog can be toggled; comparing with false returns both for a photo
        // already in the album and for an id missing from the catalog.
        val catalog = _historyImportSheetState.value.catalog as? CameraHistoryCatalogUiState.Loaded ?: return
        if (catalog.photos.firstOrNull { it.id == photoId }?.isInCurrentAlbum != false) return
        _historyImportSheetState.update { state ->
            state.copy(
                selectedPhotoIds = state.selectedPhotoIds.toggle(photoId)
            )
        }
    }

    /**
     * Acts on the section's photos that are not yet in the album: if all are selected they are
     * removed, otherwise the missing ones are added.
     */
    fun toggleHistorySection(section: CameraHistoryDateSection) {
        if (_historyImportSheetState.value.isImporting) return
        val ids = section.photos.asSequence().filterNot { it.isInCurrentAlbum }.map { it.id }.toSet()
        if (ids.isEmpty()) return
        _historyImportSheetState.update { state ->
            state.copy(
                selectedPhotoIds = if (ids.all(state.selectedPhotoIds::contains)) {
                    state.selectedPhotoIds - ids
                } else {
                    state.selectedPhotoIds + ids
                }
            )
        }
    }

    /**
     * Requires a positive album id and a connected camera with a ready catalog. The sheet opens at
     * once with the cached catalog, then a fresh catalog replaces it; on failure the cached files
     * stay and the error message is shown.
     */
    fun openHistoryImport() {
        if (albumId <= 0) {
            Toaster.show("请先选择有效的相册")
            return
        }
        val state = otgController.state.value
        if (!state.isConnected || !state.isCatalogReady) {
            Toaster.show("相机照片目录尚未就绪，请稍候再试")
            return
        }
        if (_historyImportSheetVisible.value) return
        if (openHistoryImportJob?.isActive == true) return
        openHistoryImportJob = viewModelScope.launch {
            historyCatalogErrorMessage = null
            _historyImportSheetVisible.value = true
            rebuildHistoryCatalogUi(historyCatalogFilesById.values.toList())
            otgController.loadHistoricalCatalog()
                .onSuccess { files ->
                    historyCatalogFilesById = files.associateBy { it.id }
                    rebuildHistoryCatalogUi(files)
                }
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    historyCatalogErrorMessage = error.message ?: "相机照片目录读取失败"
                    rebuildHistoryCatalogUi(historyCatalogFilesById.values.toList())
                }
        }
    }

    /**
     * Duplicate ids are collapsed, ids missing from the catalog are dropped, and files already in
     * the album by id or sourceId are skipped; if nothing remains no job starts.
     */
    fun importHistoricalPhotos(photoIds: List<String>) {
        if (_historyImportSheetState.value.isImporting) return
        if (historyImportJob?.isActive == true) return
        if (albumId <= 0) {
            Toaster.show("请先选择有效的相册")
            return
        }
        val currentIds = currentAlbumSourceIds()
        val selected = photoIds.distinct()
            .mapNotNull(historyCatalogFilesById::get)
            .filterNot { it.id in currentIds || it.sourceId in currentIds }
        if (selected.isEmpty()) return
        historyImportJob = viewModelScope.launch {
            otgController.importHistoricalPhotos(selected)
                .onSuccess { files -> mergeImportedFiles(files) }
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    Toaster.show(error.message ?: "导入失败，请稍后重试")
                }
        }
    }

    fun importPhoneAlbumImages(uris: List<Uri>) {
        // Empty picks and overlapping imports are ignored; the importing flag is cleared in
        // finally, so a failure or cancellation still re-enables the picker.
        if (uris.isEmpty() || _isPhoneAlbumImporting.value) return
        if (albumId <= 0) {
            Toaster.show("请先选择有效的相册")
            return
        }
        viewModelScope.launch {
            _isPhoneAlbumImporting.value = true
            try {
                importPhoneAlbumImageFiles(uris)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Toaster.show("图片导入失败，请重新选择")
            } finally {
                _isPhoneAlbumImporting.value = false
            }
        }
    }

    /**
     * The help panel cannot be shown or hidden while an import is running.
     */
    fun showSonyMtpHelp() { if (!_historyImportSheetState.value.isImporting) _historyImportSheetState.update { it.copy(isSonyMtpHelpVisible = true) } }

    fun hideSonyMtpHelp() { if (!_historyImportSheetState.value.isImporting) _historyImportSheetState.update { it.copy(isSonyMtpHelpVisible = false) } }

    /**
     * Cannot close during an import; closing clears the selection and help panel, then resumes
     * live transfer if this view model holds the pause.
     */
    fun dismissHistoryImport() {
        if (_historyImportSheetState.value.isImporting) return
        _historyImportSheetVisible.value = false
        _historyImportSheetState.update { it.copy(selectedPhotoIds = emptySet(), isSonyMtpHelpVisible = false) }
        resumeLiveTransferAfterHistory()
    }

    /**
     * Each id is requested at most once unless the load fails; the sheet is rebuilt once to show
     * the spinner and again when loading ends.
     */
    fun requestHistoryThumbnail(photoId: String) {
        if (!historyThumbnailRequests.add(photoId) || historyCatalogFilesById[photoId] == null) return
        historyThumbnailLoadingIds += photoId
        rebuildHistoryCatalogUi(historyCatalogFilesById.values.toList())
        viewModelScope.launch {
            // The catalog is read again inside the coroutine because a new catalog may have
            // replaced it since the request.
            val file = historyCatalogFilesById[photoId]
            if (file != null) {
                otgController.loadHistoricalThumbnail(file).onFailure { historyThumbnailRequests -= photoId }
            }
            if (historyThumbnailLoadingIds.remove(photoId)) rebuildHistoryCatalogUi(historyCatalogFilesById.values.toList())
        }
    }

    /** 工具：切换集合中某项，返回新集合（供 Compose 状态不可变更新）。 */
    internal fun <T> Set<T>.toggle(item: T): Set<T> = if (item in this) this - item else this + item

    /**
     * Keeps live files for this album, adds saved records that are not live, deleted or bound
     * elsewhere, attaches retouch records, sorts newest first, saves, and queues RAW previews.
     */
    fun applyMergedPhotos(liveFiles: List<OtgCameraFile>) {
        val albumFiles = liveFilesForCurrentAlbum(liveFiles)
        currentOtgFilesById = albumFiles.associateBy { it.id }
        val liveItems = albumFiles.map { it.toTransferPhotoItem() }
        val liveIds = liveItems.map { it.id }.toSet()
        // 已持久化但不在相机当前列表中的照片，仅保留绑定到当前相册的部分。
        val persistedItems = persistedRecordsById.values
            .filter { it.id !in liveIds && !deletedPhotoIds.contains(it.id) }
            .filter { albumBindingsByPhotoId[it.id] == albumId }
            .map { record ->
                val cachedPreview = cachedRawPreviewFor(record.id)
                val item = record.toPhotoItem()
                // A RAW record with a cached JPG preview shows that preview instead of its stored
                // thumbnail.
                if (cachedPreview != null) item.copy(thumbnailUrl = "file://${cachedPreview.absolutePath}") else item
            }
        // After an account switch it returns before _photos changes; the live-file map and new
        // bindings above are already updated by then.
        if (owningAccount != appStore.getAccountCachePrefix()) {
            return
        }
        val retouchByPhotoId = runCatching {
            autoRetouch.records(albumId).associateBy { it.photoId }
        }.getOrElse {
            // A failed read is reported once through the error flow and the merge goes on with
            // each photo's saved retouch record.
            autoRetouch._errors.tryEmit("原图已上传，自动修图记录保存失败，请返回页面同步")
            emptyMap()
        }
        _photos.value = (liveItems + persistedItems).map { item ->
            val record = retouchByPhotoId[item.id] ?: persistedRecordsById[item.id]?.autoRetouch
            // A retouch record with a material id above 0 means the original reached the server,
            // so the item is forced to UPLOADED at 100 and the record's remote URL is cached.
            if (record != null && record.materialId > 0) {
                remoteUrlsByPhotoId[item.id] = record.remoteUrl
                item.copy(
                    status = WiredTransferUploadStatus.UPLOADED,
                    progress = 100,
                    errorMessage = null,
                    autoRetouch = record,
                )
            } else {
                item.copy(autoRetouch = record)
            }
        }.sortedByDescending { it.capturedAt }
        persistCurrentPhotos()
        // Only live RAW files with no usable thumbnail, no cached preview and an existing local
        // file get a preview job.
        albumFiles.filter { file ->
            needsRawPreviewGeneration(
                file.id,
                file.name,
                file.thumbnailFile?.absolutePath.orEmpty(),
                file.localFile?.absolutePath.orEmpty(),
            )
        }.forEach { ensureRawPreviewAsync(it) }
    }

    /**
     * A deleted id never belongs; a bound id belongs only to its album (bound to 7, viewed from 9,
     * is false); an unbound id belongs only if it is new in this session.
     */
    internal fun belongsToCurrentAlbum(photoId: String): Boolean {
        if (photoId in deletedPhotoIds) {
            return false
        }
        val boundAlbumId = albumBindingsByPhotoId[photoId] ?: return photoId in sessionNewPhotoIds
        return boundAlbumId == albumId
    }

    /**
     * Saved to the store first, then mirrored into the in-memory map; empty sets and album 0 do
     * nothing.
     */
    internal fun bindPhotosToCurrentAlbum(photoIds: Set<String>) {
        if (photoIds.isEmpty() || albumId <= 0) {
            return
        }
        photoStore.bindPhotosToAlbum(photoIds, albumId)
        photoIds.forEach { albumBindingsByPhotoId[it] = albumId }
    }

    /** 按当前选择的拍照格式筛选属于当前相册的照片，并为新照片补充相册绑定。 */
    internal fun liveFilesForCurrentAlbum(liveFiles: List<OtgCameraFile>): List<OtgCameraFile> {
        // An unknown label falls back to JPG, the same fallback resolveUploadTargets uses.
        val selectedOption = OtgPhotoFormatOption.fromUiLabel(_photoFormatOption.value)
            ?: OtgPhotoFormatOption.JPG
        return liveFiles
            .filter {
                // Only LIVE files are filtered by the chosen format; imported and local files pass
                // whatever their type.
                belongsToCurrentAlbum(it.id) &&
                    (it.origin != OtgCameraFileOrigin.LIVE ||
                        OtgPhotoFormatMatcher.matchesUploadKind(it, selectedOption))
            }
            .also { files ->
                bindPhotosToCurrentAlbum(
                    files.asSequence().map { it.id }.filter { albumBindingsByPhotoId[it] == null }.toSet()
                )
            }
    }

    /**
     * Does nothing for album 0. Loads deleted ids and saved records, re-registers each saved
     * retouch record (each failure shows a toast), loads bindings when a user is signed in, fills
     * the caches, shows the records, and queues RAW previews.
     */
    internal fun loadPersistedPhotos() {
        if (albumId <= 0) return
        deletedPhotoIds = photoStore.loadDeletedIds(albumId)
        val persistedRecords = photoStore.load(albumId)
        persistedRecords.mapNotNull { it.autoRetouch }.forEach { record ->
            runCatching { autoRetouch.recoverRegistration(record) }
                .onFailure { Toaster.show("原图已上传，修图记录恢复失败，请稍后同步") }
        }
        val bindings: Map<String, Int> = if (photoStore.appStore.getUserId().isBlank()) {
            emptyMap()
        } else {
            // Bindings are read under the store's bindings lock, from a key built from the account
            // prefix, so each account has its own table.
            synchronized(photoStore.bindingsLock) {
                WiredTransferPhotoStore.loadBindingsLocked(photoStore.appStore.getAccountCachePrefix() + "_wired_transfer_bindings")
                    .associate { it.photoId to it.albumId }
            }
        }
        albumBindingsByPhotoId = bindings.toMutableMap()
        persistedRecordsById = persistedRecords.associateBy { it.id }
        remoteUrlsByPhotoId = persistedRecords.filter { it.remoteUrl.isNotBlank() }
            .associate { it.id to it.remoteUrl }
            .toMutableMap()
        _photos.value = persistedRecords.map { record ->
            val cachedPreview = cachedRawPreviewFor(record.id)
            val item = record.toPhotoItem()
            if (cachedPreview != null) item.copy(thumbnailUrl = "file://${cachedPreview.absolutePath}") else item
        }
        persistedRecords.forEach { record ->
            if (needsRawPreviewGeneration(
                    fileId = record.id,
                    fileName = record.fileName,
                    thumbnailPath = record.thumbnailPath,
                    localPath = record.localPath,
                )
            ) {
                toOtgCameraFile(record)?.let(::ensureRawPreviewAsync)
            }
        }
    }

    /**
     * Writes one info line per upload request with every target's ids, size, origin and status;
     * requested ids are sorted so the log is stable.
     */
    internal fun logUploadTargets(entry: String, requestedIds: Set<String>, targets: List<OtgCameraFile>) {
        val targetText = targets.joinToString(prefix = "[", postfix = "]") { file ->
            "fileId=${file.id} sourceId=${file.sourceId} clientPhotoId=${file.clientPhotoId} name=${file.name}" +
                " bytes=${file.size} origin=${file.origin} status=${file.status}"
        }
        Log.i(
            UPLOAD_TRACE_TAG,
            "ui upload entry=$entry albumId=$albumId requestedCount=${requestedIds.size}" +
                " targetCount=${targets.size} requestedIds=${requestedIds.sorted()} targets=$targetText",
        )
    }

    /** 将导入的照片并入当前相册：撤销其删除标记并绑定相册，边拍边传模式下立即上传。 */
    internal fun mergeImportedFiles(files: List<OtgCameraFile>) {
        // Each file is copied with this album as its target before any state changes.
        if (files.isEmpty() || albumId <= 0) return
        val albumFiles = files.map { it.copy(targetAlbumId = albumId) }
        val ids = albumFiles.map { it.id }.toSet()
        if (photoStore.appStore.getUserId().isNotBlank()) {
            val restoredIds = ids.asSequence().filter { it.isNotBlank() }.toSet()
            if (restoredIds.isNotEmpty()) {
                // Coordinator records marked deleted for the re-imported ids are dropped, while
                // the record with the literal marker photo id is always kept; the store is written
                // only if something was removed.
                photoStore.autoRetouchStore?.let { store ->
                    val accountKey = photoStore.appStore.getAccountCachePrefix()
                    synchronized(store.lock) {
                        // Only the store's current, non-blank account is changed, so records
                        // belonging to another account stay as they are.
                        if (accountKey == store.currentAccount() && accountKey.isNotBlank()) {
                            val records = store.records(albumId, accountKey)
                            val keptRecords = records.filter { record ->
                                !record.deleted || record.photoId !in restoredIds ||
                                    record.photoId == "__deleted_album__"
                            }
                            if (records != keptRecords) {
                                store.write(albumId, accountKey, keptRecords)
                            }
                        }
                    }
                }
                // The same lock as deletePhoto; when no deleted ids remain, the key is removed
                // instead of storing an empty list.
                synchronized(photoStore.deletedIdsLock) {
                    val existingIds = photoStore.loadDeletedIds(albumId)
                    val remainingIds = existingIds - restoredIds
                    if (remainingIds != existingIds) {
                        if (remainingIds.isEmpty()) {
                            MMKVUtils.remove(photoStore.deletedKey(albumId))
                        } else {
                            MMKVUtils.putString(photoStore.deletedKey(albumId), Gson().toJson(remainingIds.toList()))
                        }
                    }
                }
            }
        }
        deletedPhotoIds = deletedPhotoIds - ids
        bindPhotosToCurrentAlbum(ids)
        // Marking the ids as session-new and bound lets them pass belongsToCurrentAlbum in the
        // next merge.
        sessionNewPhotoIds.addAll(ids)
        otgController.mergeLocalFiles(albumFiles)
        // Post-shoot mode only adds the files to the controller; live mode also uploads them at
        // once.
        if (_transferModeOption.value == MODE_LIVE_CAPTURE) {
            otgController.uploadExact(albumFiles)
        }
    }

    internal fun observeOtgState() {
        viewModelScope.launch { observeOtgStateFiles() }
        viewModelScope.launch { observeOtgStateState() }
        viewModelScope.launch { observeOtgStateHistoricalFiles() }
        viewModelScope.launch { observeOtgStateEvents() }
        // A StateFlow gives its current value on collection, so refreshFiles also runs once at
        // startup, and again on each format change to apply the new filter.
        viewModelScope.launch {
            _photoFormatOption.collect {
                otgController.refreshFiles()
            }
        }
    }

    /** The camera's files changed: the photo list is rebuilt from them. */
    internal fun onOtgFilesChanged(files: List<OtgCameraFile>) = applyMergedPhotos(files)

    /** Connection or catalog state changed: the history sheet shows a disconnect, loading or the cached catalog. */
    internal fun onOtgStateChanged(state: OtgCameraState) {
        // The branches go from disconnect with the sheet open, to connected with no ready catalog
        // and no cache, to a plain rebuild from the cached files.
        if (state.isConnected) lastCameraBrand = state.cameraBrand
        if (!state.isConnected && _historyImportSheetVisible.value) {
            historyCatalogErrorMessage = "相机已断开"
            _historyImportSheetState.update {
                it.copy(catalog = CameraHistoryCatalogUiState.Error("相机已断开"), showSonyMtpHelpEntry = lastCameraBrand == OtgCameraBrand.SONY)
            }
        } else if (!state.isCatalogReady && state.isConnected && historyCatalogFilesById.isEmpty()) {
            _historyImportSheetState.update { it.copy(catalog = CameraHistoryCatalogUiState.Loading) }
        } else {
            rebuildHistoryCatalogUi(historyCatalogFilesById.values.toList())
        }
    }

    /** The camera's history catalog changed. */
    internal fun onOtgHistoricalFilesChanged(files: List<OtgCameraFile>) {
        // The error is cleared only while connected, so a disconnect message is not wiped by a
        // late catalog update.
        if (otgController.state.value.isConnected) historyCatalogErrorMessage = null
        historyCatalogFilesById = files.associateBy { it.id }
        rebuildHistoryCatalogUi(files)
    }

    /** One transfer event: toasts, an upload's remote URL, or a new live capture for this album. */
    internal fun onOtgEvent(event: OtgTransferEvent) {
        when (event) {
            is OtgTransferEvent.Connected -> Toaster.show("已连接 ${event.deviceName}")
            is OtgTransferEvent.Disconnected -> Toaster.show("相机已断开")
            is OtgTransferEvent.PermissionDenied -> Toaster.show("USB 权限被拒绝")
            is OtgTransferEvent.Error -> {
                // Errors go to the sheet only while it is visible and the controller is
                // refreshing; every error is also shown as a toast.
                if (_historyImportSheetVisible.value && otgController.state.value.isRefreshing) {
                    historyCatalogErrorMessage = event.message
                    rebuildHistoryCatalogUi(historyCatalogFilesById.values.toList())
                }
                Toaster.show(event.message)
            }
            is OtgTransferEvent.UploadCompleted -> {
                // The URL is cached before saving, so buildPersistRecord stores it with the
                // record.
                remoteUrlsByPhotoId[event.file.id] = event.remoteUrl
                persistCurrentPhotos()
            }
            is OtgTransferEvent.UploadFailed -> Toaster.show(event.message)
            is OtgTransferEvent.FileAdded -> {
                val transferState = otgController.state.value
                // Only live captures aimed at this album count, and only while the catalog is
                // ready and live transfer is not suspended; marking them session-new lets the
                // merge accept them before they are bound.
                if (event.file.origin == OtgCameraFileOrigin.LIVE && event.file.targetAlbumId == albumId &&
                    transferState.isCatalogReady && !transferState.isLiveTransferSuspended
                ) {
                    sessionNewPhotoIds.add(event.file.id)
                    applyMergedPhotos(otgController.files.value)
                }
            }
        }
    }

    /**
     * Videos are left out, and modified seconds become milliseconds with negatives clamped to 0
     * (90 s gives 90000 ms). Photos already in the album by id or sourceId are flagged so they
     * cannot be selected.
     */
    internal fun rebuildHistoryCatalogUi(files: List<OtgCameraFile>) {
        val state = otgController.state.value
        val importedIds = currentAlbumSourceIds()
        val photos = files.asSequence()
            .filterNot { it.isVideo }
            .map { file ->
                CameraHistoryPhotoUiModel(
                    file.id,
                    file.name,
                    file.dateModifiedSeconds.coerceAtLeast(0L) * 1000L,
                    file.thumbnailFile,
                    file.id in historyThumbnailLoadingIds,
                    file.id in importedIds || file.sourceId in importedIds,
                )
            }
            .sortedByDescending { it.capturedAtMillis }
            .toList()
        // Order of precedence: a stored error while visible, a disconnect while visible, a catalog
        // not ready, an empty list, then Loaded.
        val catalog = when {
            historyCatalogErrorMessage != null && _historyImportSheetVisible.value ->
                CameraHistoryCatalogUiState.Error(historyCatalogErrorMessage.orEmpty())
            !state.isConnected && _historyImportSheetVisible.value -> CameraHistoryCatalogUiState.Error("相机已断开")
            !state.isCatalogReady -> CameraHistoryCatalogUiState.Loading
            photos.isEmpty() -> CameraHistoryCatalogUiState.Empty
            else -> CameraHistoryCatalogUiState.Loaded(photos)
        }
        val selectableIds = photos.asSequence().filterNot { it.isInCurrentAlbum }.map { it.id }.toSet()
        // When disconnected, the last connected brand decides whether the MTP help entry is
        // offered, and only for Empty or Error catalogs.
        val brand = if (state.isConnected) state.cameraBrand else lastCameraBrand
        val sonyHelpAvailable = brand == OtgCameraBrand.SONY &&
            (catalog is CameraHistoryCatalogUiState.Empty || catalog is CameraHistoryCatalogUiState.Error)
        _historyImportSheetState.update { sheet ->
            sheet.copy(
                catalog = catalog,
                selectedPhotoIds = sheet.selectedPhotoIds intersect selectableIds,
                showSonyMtpHelpEntry = sonyHelpAvailable,
            )
        }
    }

    /** 当前相册已有照片的 id 与 sourceId，用于导入时去重。 */
    internal fun currentAlbumSourceIds(): Set<String> = buildSet {
        // Both saved records and the current list are used, so live files not yet saved and saved
        // files not shown still count as present.
        persistedRecordsById.values.forEach { record ->
            if (record.id.isNotBlank()) add(record.id)
            if (record.sourceId.isNotBlank()) add(record.sourceId)
        }
        _photos.value.forEach { item ->
            if (item.id.isNotBlank()) add(item.id)
            if (item.sourceId.isNotBlank()) add(item.sourceId)
        }
    }

    /**
     * Previews live at cacheDir/otg_thumbs/<id>_preview.jpg, the same folder ensureRawPreviewAsync
     * passes to extractRawPreview; a zero-length file counts as missing, and the folder is created
     * on each call.
     */
    internal fun cachedRawPreviewFor(fileId: String): File? {
        val directory = File(context.cacheDir, "otg_thumbs").apply { mkdirs() }
        val file = File(directory, "${fileId}_preview.jpg")
        return file.takeIf { it.exists() && it.length() > 0L }
    }

    /**
     * True only for a RAW file name whose thumbnail path is blank or missing, with no cached
     * preview, and with an existing local original to extract from.
     */
    internal fun needsRawPreviewGeneration(
        fileId: String,
        fileName: String,
        thumbnailPath: String,
        localPath: String,
    ): Boolean = OtgPhotoFormatMatcher.classify(fileName = fileName) == PhotoKind.RAW &&
        (thumbnailPath.isBlank() || !File(thumbnailPath).exists()) &&
        cachedRawPreviewFor(fileId) == null &&
        localPath.isNotBlank() && File(localPath).exists()

    internal fun syncSelectionWithVisiblePhotos() {
        val validIds = visiblePhotos().selectablePendingPhotoIds()
        _selectedTransferPhotoIds.update { selected -> selected intersect validIds }
    }

    /**
     * Marks as UPLOADED at 100 every listed photo whose saved record has a remote URL, using the
     * map as it was when called; nothing is fetched from a server.
     */
    internal fun syncServerUploadStatuses() {
        if (albumId <= 0) return
        val records = persistedRecordsById
        viewModelScope.launch {
            val uploadedIds = records.filterValues { it.remoteUrl.isNotBlank() }.keys
            if (uploadedIds.isEmpty()) return@launch
            _photos.update { list ->
                list.map { item ->
                    if (item.id in uploadedIds && item.status != WiredTransferUploadStatus.UPLOADED) {
                        item.copy(status = WiredTransferUploadStatus.UPLOADED, progress = 100)
                    } else {
                        item
                    }
                }
            }
            persistCurrentPhotos()
        }
    }

    /**
     * The selected tab's view of the list; selection and select-all work only on these photos.
     */
    internal fun visiblePhotos(): List<WiredTransferPhotoItem> =
        _photos.value.filterByTransferTab(_selectedTabIndex.value)

    internal fun uploadAllNotUploadedPhotos() {
        val targets = _photos.value.filter {
            it.status == WiredTransferUploadStatus.PENDING || it.status == WiredTransferUploadStatus.FAILED
        }
        startUploadByIds(targets.map { it.id }.toSet(), "暂无未上传的照片")
    }

    /**
     * Today is LocalDate.now() in the device's time zone; items whose capture time cannot be read
     * are skipped.
     */
    internal fun uploadAllTodayCapturedPhotos() {
        val targets = _photos.value.filter { item ->
            val capturedAt = item.capturedDateTime()
            capturedAt != null && capturedAt.toLocalDate() == LocalDate.now() &&
                (item.status == WiredTransferUploadStatus.PENDING || item.status == WiredTransferUploadStatus.FAILED)
        }
        startUploadByIds(targets.map { it.id }.toSet(), "暂无今日拍摄且未上传的照片")
    }

    /**
     * Shared by both chooser options: resolve, log, mark uploading, merge into the controller,
     * upload; with no targets only emptyMessage is shown.
     */
    internal fun startUploadByIds(targetIds: Set<String>, emptyMessage: String) {
        val targets = resolveUploadTargets(targetIds)
        logUploadTargets("specified", targetIds, targets)
        if (targets.isEmpty()) {
            Toaster.show(emptyMessage)
            return
        }
        markUploading(targets.map { it.id }.toSet())
        otgController.mergeLocalFiles(targets)
        otgController.uploadExact(targets)
        Toaster.show("开始上传 ${targets.size} 张照片")
    }

    /** 解析上传目标：实时照片按所选格式匹配，其余照片直接上传，并统一绑定到当前相册。 */
    internal fun resolveUploadTargets(fileIds: Set<String>): List<OtgCameraFile> {
        val formatOption = OtgPhotoFormatOption.fromUiLabel(_photoFormatOption.value)
            ?: OtgPhotoFormatOption.JPG
        // Each id is looked up among live files, then rebuilt from its saved record; ids that
        // resolve to neither are dropped.
        val selectedFiles = fileIds.mapNotNull { id ->
            currentOtgFilesById[id] ?: resolveOtgFileForUpload(id)
        }
        val liveUploadPool = selectedFiles.filter { it.origin == OtgCameraFileOrigin.LIVE }
        // All current live files are offered as candidates so the matcher can pick counterparts of
        // the selected live files for the chosen format.
        val candidates = (currentOtgFilesById.values + selectedFiles).distinctBy { it.id }
        val resolvedLive = OtgPhotoFormatMatcher.resolveUploadTargets(liveUploadPool, candidates, formatOption)
        // Non-live files are uploaded as they are; the list is deduplicated by id and every file
        // gets this album as its target.
        val uploadFiles = (resolvedLive + selectedFiles.filterNot { it.origin == OtgCameraFileOrigin.LIVE })
            .distinctBy { it.id }
            .map { it.copy(targetAlbumId = albumId) }
        return uploadFiles
    }

    /** 先查相机当前文件，找不到时从持久化记录还原本地文件。 */
    internal fun resolveOtgFileForUpload(photoId: String): OtgCameraFile? {
        currentOtgFilesById[photoId]?.let { return it }
        val persisted = persistedRecordsById[photoId] ?: return null
        return toOtgCameraFile(persisted)
    }

    /**
     * Saves right away; in the saved record UPLOADING becomes PENDING, so a restart does not show
     * a stale upload.
     */
    internal fun markUploading(uploadIds: Set<String>) {
        _photos.update { list ->
            list.map { item ->
                if (item.id in uploadIds) item.copy(status = WiredTransferUploadStatus.UPLOADING) else item
            }
        }
        persistCurrentPhotos()
    }

    /**
     * Does nothing unless this view model holds the pause, and starts at most one resume job at a
     * time.
     */
    internal fun resumeLiveTransferAfterHistory() {
        if (!ownsHistoryLivePause) {
            return
        }
        if (resumeHistoryLiveJob?.isActive == true) {
            return
        }
        resumeHistoryLiveJob = historyResumeScope.launch {
            resumeLiveTransferAfterHistoryNow()
        }
    }

    /**
     * Under the mutex: a disconnected camera simply releases the pause. Otherwise the catalog is
     * reloaded, then the live baseline is rebuilt and transfer resumed, each up to three tries.
     */
    internal suspend fun resumeLiveTransferAfterHistoryNow(): Result<Unit> = historyResumeMutex.withLock {
        if (!ownsHistoryLivePause) {
            return@withLock Result.success(Unit)
        }
        if (!otgController.state.value.isConnected) {
            ownsHistoryLivePause = false
            return@withLock Result.success(Unit)
        }
        // 先重新读取相机目录，失败时间隔重试。
        var catalogResult: Result<List<OtgCameraFile>> = Result.success(emptyList())
        for (attempt in 0 until LIVE_RESUME_MAX_ATTEMPTS) {
            catalogResult = otgController.loadHistoricalCatalog()
            if (catalogResult.isSuccess) break
            if (attempt < LIVE_RESUME_MAX_ATTEMPTS - 1) delay(LIVE_RESUME_RETRY_DELAY_MS)
        }
        // 重建实时基线后恢复实时传输，失败时间隔重试。
        var resumeResult: Result<Unit> = Result.failure(IllegalStateException("恢复相机实时传输失败"))
        for (attempt in 0 until LIVE_RESUME_MAX_ATTEMPTS) {
            val rebaseline = otgController.rebaselineLiveTransfer()
            resumeResult = if (rebaseline.isSuccess) {
                otgController.resumeLiveTransfer()
            } else {
                // A failed rebaseline skips resumeLiveTransfer for that try and keeps its
                // exception, or a generic one if there is none.
                Result.failure(rebaseline.exceptionOrNull() ?: IllegalStateException("重建实时基线失败"))
            }
            if (resumeResult.isSuccess) break
            if (attempt < LIVE_RESUME_MAX_ATTEMPTS - 1) delay(LIVE_RESUME_RETRY_DELAY_MS)
        }
        // While connected, a failed resume keeps ownership so a later dismiss or onCleared can try
        // again.
        if (resumeResult.isSuccess || !otgController.state.value.isConnected) {
            ownsHistoryLivePause = false
        }
        // A resume failure wins; otherwise a catalog failure is returned even though transfer
        // resumed.
        if (resumeResult.isFailure) resumeResult else catalogResult.map { }
    }

    fun dismissSpecifyUploadChooser() {
        _showSpecifyUploadChooser.value = false
    }

    fun onSpecifyUploadButtonClick() {
        // The chooser cannot open while select-upload mode is active.
        if (_selectUploadMode.value) {
            return
        }
        _showSpecifyUploadChooser.value = true
    }

    fun onSpecifyUploadOptionSelected(option: String) {
        dismissSpecifyUploadChooser()
        when (option) {
            SPECIFY_UPLOAD_ALL_PENDING -> uploadAllNotUploadedPhotos()
            SPECIFY_UPLOAD_TODAY_CAPTURED -> uploadAllTodayCapturedPhotos()
        }
    }

    /** One preview entry per photo, in the same order, for the media preview dialog. */
    fun previewMediaOf(photos: List<WiredTransferPhotoItem>): List<MediaPreviewItem> = photos.map { MediaPreviewItem(it.thumbnailUrl) }

    fun navigateBackWithRefresh() {
        navigateBack(mapOf("refresh" to true))
    }

    /**
     * Resumes live transfer only if no history import is running (no job yet or a finished one),
     * and clears the live target only if it still points at this album.
     */
    override fun onCleared() {
        stopAutoRetouchLifecycle()
        if (ownsHistoryLivePause && historyImportJob?.isCompleted != false) {
            resumeLiveTransferAfterHistory()
        }
        if (otgController.liveTargetAlbumId == albumId) {
            otgController.liveTargetAlbumId = null
        }
        super.onCleared()
    }

    /**
     * Saves nothing for album 0 or without a signed-in user. Deleted and unsaveable items are
     * dropped; statuses are normalized, unchanged records keep their old updatedAt, and the save
     * is skipped when the set matches the last snapshot.
     */
    internal fun persistCurrentPhotos() {
        if (albumId <= 0) return
        val ownerUserId = appStore.getUserId()
        if (ownerUserId.isBlank()) return
        val updatedTimestamp = System.currentTimeMillis()
        val records = _photos.value
            .filterNot { it.id in deletedPhotoIds }
            .mapNotNull { buildPersistRecord(it, ownerUserId) }
            .map { current ->
                val existing = persistedRecordsById[current.id]
                // UPLOADED is stored at 100 with no error, FAILED keeps progress clamped to
                // 0..100, and anything else, such as UPLOADING at 40, is stored as PENDING at 0.
                val normalized = when (current.status) {
                    "UPLOADED" -> current.copy(progress = 100, errorMessage = null)
                    "FAILED" -> current.copy(progress = current.progress.coerceIn(0, 100))
                    else -> current.copy(status = "PENDING", progress = 0, errorMessage = null)
                }
                // 持久内容未变化时沿用已存记录，避免重复写入时刷新时间戳。
                if (existing == null || !WiredTransferPhotoRecords.hasSameDurableContent(normalized, existing)) {
                    normalized.copy(updatedAt = updatedTimestamp)
                } else {
                    existing
                }
            }
            .sortedBy { it.id }
        // Same count and same durable content for every id means nothing to save; removing one
        // photo changes the count and forces a save.
        val stable = records.size == persistedRecordsById.size &&
            records.all { current ->
                val existing = persistedRecordsById[current.id]
                existing != null && WiredTransferPhotoRecords.hasSameDurableContent(current, existing)
            }
        if (stable) return
        persistedRecordsById = records.associateBy { it.id }
        photoStore.enqueueSave(albumId, records)
    }

    /** 仅在本地有可用文件、或已上传且有缩略图/远端地址时生成持久化记录。 */
    internal fun buildPersistRecord(item: WiredTransferPhotoItem, userId: String): WiredTransferPhotoRecord? {
        val file = currentOtgFilesById[item.id]
        val existing = persistedRecordsById[item.id]
        val localPath = file?.localFile?.absolutePath
            ?: existing?.localPath?.takeIf { it.isNotBlank() && File(it).exists() }
            ?: extractLocalPath(item.thumbnailUrl)
        // The thumbnail comes from the live file, then a cached RAW preview, then an existing
        // saved thumbnail, else blank.
        val thumbnailPath = file?.thumbnailFile?.absolutePath
            ?: cachedRawPreviewFor(item.id)?.absolutePath
            ?: existing?.thumbnailPath?.takeIf { it.isNotBlank() && File(it).exists() }
            ?: ""
        val remoteUrl = remoteUrlsByPhotoId[item.id].orEmpty()
            .ifBlank { existing?.remoteUrl.orEmpty() }
        val hasLocalFile = !localPath.isNullOrBlank() && File(localPath).exists()
        val hasThumbnail = thumbnailPath.isNotBlank() && File(thumbnailPath).exists()
        if (!hasLocalFile && !hasThumbnail && remoteUrl.isBlank()) return null
        // A photo that is not uploaded is kept only if its local original still exists; an
        // uploaded one needs a local file, thumbnail or remote URL.
        if (item.status != WiredTransferUploadStatus.UPLOADED && !hasLocalFile) return null
        // The client photo id is kept from the live file or saved record; a new lowercase UUID is
        // created only the first time.
        val clientPhotoId = file?.clientPhotoId?.takeIf { it.isNotBlank() }
            ?: existing?.clientPhotoId?.takeIf { it.isNotBlank() }
            ?: UUID.randomUUID().toString().lowercase(Locale.US)
        return WiredTransferPhotoRecord(
            id = item.id,
            sourceId = item.sourceId,
            clientPhotoId = clientPhotoId,
            fileName = item.fileName,
            localPath = localPath.orEmpty(),
            thumbnailPath = thumbnailPath,
            capturedAt = item.capturedAt,
            fileSizeBytes = file?.size ?: existing?.fileSizeBytes ?: 0L,
            status = item.status.name,
            progress = item.progress,
            errorMessage = item.errorMessage,
            albumId = albumId,
            userId = userId,
            remoteUrl = remoteUrl,
            autoRetouch = item.autoRetouch,
        )
    }

    /** 为 RAW 照片在后台生成可预览的 JPG 缓存，生成后刷新列表缩略图。 */
    internal fun ensureRawPreviewAsync(otgFile: OtgCameraFile) {
        // Skips non-RAW files and files that already have a resolvable preview.
        if (OtgPhotoFormatMatcher.classify(otgFile) != PhotoKind.RAW ||
            resolvePreviewFor(otgFile) != null) return
        val source = otgFile.localFile?.takeIf { it.exists() && it.length() > 0L } ?: return
        // A second call for an id whose job is running returns here.
        if (!rawPreviewJobs.add(otgFile.id)) return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                OtgPhotoFormatMatcher.extractRawPreview(source, File(context.cacheDir, "otg_thumbs"), otgFile.id)
                // If extraction produced no usable file, the list stays as it is;
                // MutableStateFlow.update keeps the change atomic from the IO thread.
                val preview = cachedRawPreviewFor(otgFile.id) ?: return@launch
                _photos.update { list ->
                    list.map { item ->
                        if (item.id == otgFile.id) {
                            item.copy(thumbnailUrl = "file://${preview.absolutePath}")
                        } else {
                            item
                        }
                    }
                }
            } finally {
                // Removing the id in finally lets a later call try again after a failure.
                rawPreviewJobs.remove(otgFile.id)
            }
        }
    }

    internal fun OtgCameraFile.toTransferPhotoItem(): WiredTransferPhotoItem {
        // Negative modified times are clamped to 0 and converted in the device zone, then
        // formatted with the shared pattern.
        val capturedAt = LocalDateTime.ofInstant(
            Instant.ofEpochSecond(dateModifiedSeconds.coerceAtLeast(0L)),
            ZoneId.systemDefault(),
        ).format(TRANSFER_TIME_FORMATTER)
        val previewPath = resolvePreviewFor(this)
        // Blank when no preview file resolves, so previewUrlFor later falls back to other sources.
        val thumbnailUrl = previewPath?.let { "file://${it.absolutePath}" }.orEmpty()
        return WiredTransferPhotoItem(
            id = id,
            sourceId = sourceId,
            fileName = name,
            thumbnailUrl = thumbnailUrl,
            capturedAt = capturedAt,
            fileSizeText = formatFileSize(size),
            status = status.toTransferStatus(),
            progress = progress,
            errorMessage = errorMessage,
        )
    }

    internal fun OtgUploadStatus.toTransferStatus(): WiredTransferUploadStatus = when (this) {
        OtgUploadStatus.PENDING -> WiredTransferUploadStatus.PENDING
        OtgUploadStatus.TRANSFERRING -> WiredTransferUploadStatus.TRANSFERRING
        OtgUploadStatus.UPLOADING -> WiredTransferUploadStatus.UPLOADING
        OtgUploadStatus.UPLOADED -> WiredTransferUploadStatus.UPLOADED
        OtgUploadStatus.FAILED -> WiredTransferUploadStatus.FAILED
    }

    /**
     * Any string that is not one of the four known names, PENDING included, becomes PENDING.
     */
    internal fun String.toOtgUploadStatus(): OtgUploadStatus = when (this) {
        "UPLOADED" -> OtgUploadStatus.UPLOADED
        "UPLOADING" -> OtgUploadStatus.UPLOADING
        "TRANSFERRING" -> OtgUploadStatus.TRANSFERRING
        "FAILED" -> OtgUploadStatus.FAILED
        else -> OtgUploadStatus.PENDING
    }

    internal fun extractLocalPath(thumbnailUrl: String): String? {
        if (!thumbnailUrl.startsWith("file://")) return null
        val raw = thumbnailUrl.removePrefix("file://")
        return raw.takeIf { File(it).exists() }
    }

    /**
     * The current live files are passed as candidates for resolving a preview for the given file.
     */
    internal fun resolvePreviewFor(file: OtgCameraFile): File? = OtgPhotoFormatMatcher.resolvePreviewFile(
        file,
        currentOtgFilesById.values.toList(),
        context.cacheDir,
    )

    /**
     * Returns null when the saved path is blank or the file is missing or empty; the rebuilt file
     * has LOCAL origin, and a null client photo id becomes an empty string.
     */
    internal fun toOtgCameraFile(record: WiredTransferPhotoRecord): OtgCameraFile? {
        val localPath = record.localPath.takeIf { it.isNotBlank() } ?: return null
        val localFile = File(localPath).takeIf { it.exists() && it.length() > 0L } ?: return null
        val capturedSeconds = capturedDateTimeSeconds(record.capturedAt)
        // A saved size of 0 or less falls back to the file's length on disk.
        val size = record.fileSizeBytes.takeIf { it > 0L } ?: localFile.length()
        val thumbnailFile = record.thumbnailPath.takeIf { it.isNotBlank() }?.let(::File)?.takeIf { it.exists() }
        return OtgCameraFile(
            record.id,
            0,
            record.fileName,
            record.localPath,
            size,
            0,
            capturedSeconds,
            false,
            record.status.toOtgUploadStatus(),
            record.progress,
            thumbnailFile,
            localFile,
            record.errorMessage,
            record.albumId,
            OtgCameraFileOrigin.LOCAL,
            record.sourceId,
            record.clientPhotoId ?: "",
        )
    }

    /**
     * A capture time that cannot be parsed becomes the current time in seconds.
     */
    internal fun capturedDateTimeSeconds(capturedAt: String): Long = runCatching {
        LocalDateTime.parse(capturedAt, TRANSFER_TIME_FORMATTER).atZone(ZoneId.systemDefault()).toEpochSecond()
    }.getOrElse { System.currentTimeMillis() / 1000 }

    /**
     * Sizes of 0 or less show as "--"; 1572864 bytes show as "1.50 MB", and 2147483648 bytes, 2048
     * MB, show as "2.00 GB".
     */
    internal fun formatFileSize(fileSize: Long): String {
        if (fileSize <= 0L) return "--"
        val sizeMb = fileSize.toDouble() / 1024.0 / 1024.0
        return if (sizeMb >= 1024.0) String.format(Locale.US, "%.2f GB", sizeMb / 1024.0)
        else String.format(Locale.US, "%.2f MB", sizeMb)
    }

    /**
     * The navigation argument is used when positive, then TravelAlbumSelection.currentAlbum. A result of 0
     * disables loading, saving, binding and imports.
     */
    internal fun resolveAlbumId(savedStateHandle: SavedStateHandle): Int =
        savedStateHandle.get<Any>("albumId")?.toString()?.toIntOrNull()?.takeIf { it > 0 }
            ?: TravelAlbumSelection.currentAlbum?.id
            ?: 0

    /**
     * Blank arguments fall back to the current album's name, then to the default label.
     */
    internal fun resolveAlbumTitle(savedStateHandle: SavedStateHandle): String {
        return savedStateHandle.get<String>("albumName")
            ?.takeIf { it.isNotBlank() }
            ?: TravelAlbumSelection.currentAlbum?.name?.takeIf { it.isNotBlank() }
            ?: "未命名任务"
    }

    internal fun resolveHeaderPhone(savedStateHandle: SavedStateHandle): String {
        return savedStateHandle.get<String>("phone")
            ?.takeIf { it.isNotBlank() }
            ?: TravelAlbumSelection.currentAlbum?.displayPhone.orEmpty()
    }

    /**
     * Falls back to the current album's order number, then its id as text, then an empty string.
     */
    internal fun resolveOrderNumber(savedStateHandle: SavedStateHandle): String {
        return savedStateHandle.get<String>("orderNumber")
            ?.takeIf { it.isNotBlank() }
            ?: TravelAlbumSelection.currentAlbum
                ?.takeIf { it.orderNumber.isNotBlank() }
                ?.orderNumber
            ?: TravelAlbumSelection.currentAlbum?.id?.toString()
            ?: ""
    }

    /**
     * Deletes the saved original and thumbnail and the live copies, skipping null or blank paths;
     * each failed deletion is ignored.
     */
    internal fun deleteLocalFiles(record: WiredTransferPhotoRecord?, liveFile: OtgCameraFile?) {
        listOfNotNull(record?.localPath, record?.thumbnailPath, liveFile?.localFile?.absolutePath, liveFile?.thumbnailFile?.absolutePath)
            .filter(String::isNotBlank)
            .forEach { path -> runCatching { File(path).delete() } }
    }
}
