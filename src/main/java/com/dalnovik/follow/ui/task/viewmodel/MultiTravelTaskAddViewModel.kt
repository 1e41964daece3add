/*
 * Lets a user pick one verified scenic spot for an order, attach materials to it and submit them.
 * The order number comes from saved state, and the spot list loads at construction or on demand
 * while it is still empty. Local picks go through resolveFileMeta into uploadFile, which adds a
 * placeholder item to selectedFiles. UploadManager's callbacks then update that item by its upload
 * task id, and isUploadingState is recomputed from the whole list. save() refuses while any item
 * is uploading, and it sends only cloud items and the uploaded items that received a URL.
 */
package com.dalnovik.follow.ui.task.viewmodel

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.network.model.entity.MultiTravelScenicSpotEntity
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.model.request.MultiTravelCloudFileItem
import com.dalnovik.follow.network.model.request.MultiTravelUploadFileItem
import com.dalnovik.follow.network.model.request.MultiTravelUploadMaterialRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.MediaType
import com.dalnovik.follow.utils.PickedMedia
import com.dalnovik.follow.utils.ToastUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * 多体验任务添加 ViewModel：选择已核销的打卡点并添加素材后保存
 */
class MultiTravelTaskAddViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val transferRepository: TransferRepository,
    private val uploadManager: UploadManager,
    private val context: Context,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(navigator, appState) {

    /**
     * Empty when saved state has no "orderNumber"; a blank value stops the spot list from ever
     * loading.
     */
    val orderNumber: String = savedStateHandle["orderNumber"] ?: ""

    private val _scenicSpotList = MutableStateFlow<List<MultiTravelScenicSpotEntity>>(emptyList())
    val scenicSpotList = _scenicSpotList.asStateFlow()

    private val _selectedSpot = MutableStateFlow<MultiTravelScenicSpotEntity?>(null)
    val selectedSpot = _selectedSpot.asStateFlow()

    private val _selectedFiles = MutableStateFlow<List<TaskFileItem>>(emptyList())
    val selectedFiles = _selectedFiles.asStateFlow()

    private val _isUploadingState = MutableStateFlow(false)
    val isUploadingState = _isUploadingState.asStateFlow()

    init {
        if (orderNumber.isNotBlank()) loadVerifiedScenicSpots()
    }

    /**
     * Reloads only while the list is still empty, for example after a failed first load or an
     * empty response; a non-empty list is kept.
     */
    fun ensureVerifiedScenicSpotsLoaded() {
        if (orderNumber.isNotBlank() && _scenicSpotList.value.isEmpty()) {
            loadVerifiedScenicSpots()
        }
    }

    /**
     * Loading is shown before the launch and hidden in onEnd. An empty response leaves the list
     * empty, so a later ensureVerifiedScenicSpotsLoaded call asks again.
     */
    private fun loadVerifiedScenicSpots() {
        if (orderNumber.isBlank()) return
        showLoading()
        viewModelScope.launch {
            handleResultWithData(
                repository.multiTravelVerifiedScenicSpotList(orderNumber)
                    .flowOn(Dispatchers.IO)
                    .asResult(),
                onSuccess = { response ->
                    _scenicSpotList.value = response
                    if (response.isEmpty()) {
                        Toaster.show("请核销后再添加任务")
                    }
                },
                onEnd = {
                    hideLoading()
                },
            )
        }
    }

    /**
     * The spot is stored as given and is not checked against scenicSpotList.
     */
    fun onSpotSelected(spot: MultiTravelScenicSpotEntity) {
        _selectedSpot.value = spot
    }

    fun selectLocalFile(activity: Activity, type: Int) {
        // Only 1 selects images; any other value, such as 0 or 2, opens the picker for videos.
        val mediaType = if (type == 1) MediaType.IMAGE else MediaType.VIDEO

        // At most 50 items can be picked, with the camera allowed, and each result is uploaded
        // separately.
        ToastUtils.launch(
            activity = activity,
            mediaType = mediaType,
            maxSelectCount = 50,
            showCamera = true,
            callback =
                object : MediaPickerCallback {
                    override fun onResult(result: ArrayList<PickedMedia>) {
                        result.forEach { media ->
                            val uri =
                                media.path?.let { path ->
                                    if (path.startsWith("content://")) Uri.parse(path) else Uri.fromFile(File(path))
                                } ?: return@forEach
                            // The kind comes from each item's MIME type, not from the requested
                            // type: "video/mp4" counts as video, and anything else, such as
                            // "image/jpeg", counts as image.
                            val isImage = !media.mimeType.startsWith("video/")
                            uploadFile(uri, isImage)
                        }
                    }

                    // Cancelling leaves selectedFiles unchanged.
                    override fun onCancel() {}
                },
        )
    }

    /**
     * 解析 uri 对应文件的文件名和大小
     */
    private fun resolveFileMeta(uri: Uri): Pair<String, Long>? =
        try {
            // A content Uri is resolved through the content provider; any other Uri is treated as
            // a filesystem path.
            when (uri.scheme) {
                "content" -> {
                    // These defaults survive when the cursor is null or empty, or when a column is
                    // missing or null.
                    var name = "unknown"
                    var size = -1L
                    context.contentResolver.query(
                        uri,
                        arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
                        null, null, null
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val nameIdx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            val sizeIdx = cursor.getColumnIndex(OpenableColumns.SIZE)
                            if (nameIdx >= 0 && !cursor.isNull(nameIdx)) name = cursor.getString(nameIdx)
                            if (sizeIdx >= 0 && !cursor.isNull(sizeIdx)) size = cursor.getLong(sizeIdx)
                        }
                    }
                    // An unknown size of -1 is clamped to 0, so the upload entity never gets a
                    // negative size.
                    Pair(name, size.coerceAtLeast(0L))
                }

                "file", "", null -> {
                    // Covers a "file" Uri and one with no scheme. If the file does not exist, the
                    // name is the last path segment and the size is 0, e.g. "/sdcard/a/b.mp4"
                    // gives ("b.mp4", 0).
                    val path = uri.path ?: uri.toString().removePrefix("file://")
                    val file = File(path)
                    if (file.exists()) Pair(file.name, file.length())
                    else Pair(path.substringAfterLast('/'), 0L)
                }

                else -> {
                    val path = uri.path ?: uri.toString()
                    val file = File(path)
                    if (file.exists()) Pair(file.name, file.length())
                    else Pair(path.substringAfterLast('/'), 0L)
                }
            }
        } catch (e: Exception) {
            // Any exception is logged and turned into null; uploadFile then shows a toast and adds
            // nothing.
            Log.e(
                "MultiTravelTaskAddVM",
                "解析文件信息失败: ${e.message}",
            )
            null
        }

    /**
     * 上传文件：创建 UploadTaskEntity（taskType="multi_travel_upload"）交给 UploadManager 上传。
     * 成功后以回调返回的地址更新 TaskFileItem，并从上传记录读取封面地址。
     */
    private fun uploadFile(uri: Uri, isImage: Boolean) {
        // Returns before any list or flag change, so a file that cannot be read leaves no
        // placeholder.
        val meta = resolveFileMeta(uri) ?: run {
            Toaster.show("无法读取文件信息")
            return
        }
        val (fileName, fileSize) = meta
        // A UUID without dashes. The same id links the entity, the list item, the uploadUris entry
        // and the upload record read on success.
        val uploadTaskId = java.util.UUID.randomUUID().toString().replace("-", "")

        // fileType uses 2 for an image and 1 for a video. The list item uses the same code, and
        // retryUpload reads it back.
        val uploadEntity = UploadTaskEntity(
            id = uploadTaskId,
            fileName = fileName,
            fileType = if (isImage) 2 else 1,
            fileSize = fileSize,
            filePath = uri.toString(),
            scenicId = appStore.getCurrentScenicId(),
            folderId = 0,
            progress = 0,
            status = UploadStatus.PENDING,
            moduleType = "multi_travel_upload",
        )

        // A placeholder with an empty URL that shows at once and blocks save while isUploading is
        // true.
        val tempItem = TaskFileItem(
            sourceType = "upload",
            uploadFileName = fileName,
            uploadFileUrl = "",
            uploadFileType = if (isImage) 2 else 1,
            uploadTaskId = uploadTaskId,
            isUploading = true,
            uploadProgress = 0,
        )
        // Assigning a new list, rather than changing the old one, is what makes StateFlow
        // observers see the added item.
        _selectedFiles.value += tempItem
        _isUploadingState.value = true
        // Kotlin runs property initializers in source order, and uploadUris is declared after the
        // init block. Code reachable from init must therefore not reach this line.
        uploadUris[uploadTaskId] = uri

        viewModelScope.launch {
            // Each callback finds its item by uploadTaskId, because every update replaces the item
            // with a copy.
            uploadManager.uploadOnlyTask(
                task = uploadEntity,
                onProgress = { percent ->
                    val pct = percent.coerceIn(0, 99)
                    _selectedFiles.value = _selectedFiles.value.map {
                        if (it.uploadTaskId == uploadTaskId) it.copy(uploadProgress = pct)
                        else it
                    }
                },
                onSuccess = { _, url ->
                    // 读取上传记录中的封面地址
                    viewModelScope.launch {
                        // The item stays in the uploading state until this read finishes, so save
                        // stays blocked until then. A missing record leaves uploadCoverUrl null.
                        val uploaded = transferRepository.getUploadTaskById(uploadTaskId)
                        _selectedFiles.value = _selectedFiles.value.map {
                            if (it.uploadTaskId == uploadTaskId) {
                                it.copy(
                                    uploadFileUrl = url,
                                    uploadCoverUrl = uploaded?.coverUrl,
                                    uploadProgress = 100,
                                    isUploading = false,
                                )
                            } else it
                        }
                        // The flag is taken from the whole list, so it turns false only when the
                        // last upload ends. For example, with two uploads running, the first to
                        // finish leaves it true.
                        _isUploadingState.value = _selectedFiles.value.any { it.isUploading }
                    }
                },
                onError = { error ->
                    Toaster.show("上传失败: $error")
                    // A failed upload stays in the list without a URL, so a tap can retry it; save
                    // leaves it out. The flag is then recomputed as on success.
                    _selectedFiles.value = _selectedFiles.value.map {
                        // The progress stays at its last reported value, and the URL stays empty.
                        if (it.uploadTaskId == uploadTaskId) it.copy(isUploading = false) else it
                    }
                    _isUploadingState.value = _selectedFiles.value.any { it.isUploading }
                },
            )
        }
    }

    /** The picked file of each upload, by its upload task id, so that a failed upload can be retried. */
    private val uploadUris = HashMap<String, Uri>()

    /** Uploads a failed file again from the file it was picked from; the failed entry leaves the list. */
    fun retryUpload(file: TaskFileItem) {
        // Any item without a stored Uri, such as a cloud item, is ignored.
        val uri = uploadUris[file.uploadTaskId] ?: return
        // Removing the item first means the retry comes back as a new placeholder with a fresh id
        // at the end of the list.
        removeFile(file)
        // uploadFileType 2 maps back to an image; any other value is uploaded as a video.
        uploadFile(uri, file.uploadFileType == 2)
    }

    /** 添加云端文件（直接添加为 cloud 类型） */
    fun addCloudFiles(files: List<CloudFileEntity>) {
        // Cloud items never start an upload, so they never block save.
        val items = files.map { TaskFileItem(sourceType = "cloud", cloudFile = it) }
        _selectedFiles.value += items
    }

    fun removeFile(file: TaskFileItem) {
        // Drops every item whose getUniqueId matches the given file's, not just the first one.
        _selectedFiles.value = _selectedFiles.value.filterNot { it.getUniqueId() == file.getUniqueId() }
    }

    /**
     * Checks run in order: spot chosen, list not empty, nothing uploading, and at least one valid
     * item. Each failure shows a toast and sends nothing.
     */
    fun save() {
        val spot = _selectedSpot.value
        if (spot == null) {
            Toaster.show("请先选择打卡点")
            return
        }
        if (_selectedFiles.value.isEmpty()) {
            Toaster.show("请至少添加一个素材")
            return
        }

        // 有文件正在上传中时阻止保存
        val hasUploading = _selectedFiles.value.any { it.isUploading }
        if (hasUploading) {
            Toaster.show("文件正在上传中，请稍后保存")
            return
        }

        // A cloud item with no cloudFile is sent with fileId 0 rather than being dropped.
        val saveCloudFiles = _selectedFiles.value.filter { it.sourceType == "cloud" }
            .map { MultiTravelCloudFileItem(fileId = it.cloudFile?.id ?: 0) }
        // Items whose URL is null or empty, such as failed uploads, are filtered out after
        // mapping. For example, two finished uploads and one failed upload send two entries.
        val saveUploadFiles = _selectedFiles.value.filter { it.sourceType == "upload" }
            .map {
                MultiTravelUploadFileItem(
                    fileName = it.uploadFileName ?: "",
                    fileUrl = it.uploadFileUrl ?: "",
                )
            }
            .filter { it.fileUrl.isNotEmpty() }

        // Catches a list that is non-empty but holds only failed uploads.
        if (saveCloudFiles.isEmpty() && saveUploadFiles.isEmpty()) {
            Toaster.show("请至少添加一个有效素材")
            return
        }
        // There is no onEnd here, so both the success and error callbacks must hide the loading.
        showLoading()

        viewModelScope.launch {
            // Uses the spot captured at the start of save, so a selection change during the
            // request does not affect it.
            val request =
                MultiTravelUploadMaterialRequest(
                    orderNumber = orderNumber,
                    scenicSpotId = spot.scenicSpotId,
                    cloudFile = saveCloudFiles,
                    uploadFile = saveUploadFiles,
                )

            // On error the screen stays open with the list intact, so the user can save again.
            handleResultWithData(
                repository.multiTravelUploadMaterial(request)
                    .flowOn(Dispatchers.IO)
                    .asResult(),
                onSuccess = {
                    hideLoading()
                    Toaster.show("保存成功")
                    navigateBack()
                },
                onError = { _, _ ->
                    hideLoading()
                },
            )
        }
    }
}
