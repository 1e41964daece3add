/*
 * Backs the detail screen of one material folder. It loads the folder's info and paged image and
 * video file lists, keeps a separate cache for each type, and copies the selected tab's list into
 * one shown list. getMaterialDetails is the main refresh path: it fills name, date, remark and
 * cover, then reloads page 1 of both types, and folder edits and file deletes call it again on
 * success. Picked media collects as preview URIs until confirmMaterialPreviewFiles turns them into
 * upload tasks. The init collectors then follow those tasks and refresh the lists once an upload
 * for this folder completes.
 */
package com.dalnovik.follow.ui.material.viewmodel

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.MaterialFileEntity
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.model.request.MaterialFileDeleteRequest
import com.dalnovik.follow.network.model.request.MaterialFolderEditRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.PickedMedia
import com.dalnovik.follow.utils.ToastUtils
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MaterialDetailsViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    savedStateHandle: SavedStateHandle,
    private val appStore: AppStoreDataSource,
    private val context: Context,
    val transferRepository: TransferRepository
) : BaseViewModel(navigator, appState) {

    /**
     * Keyed by upload task id, it holds this folder's tasks that are not yet COMPLETED. The
     * task-table collector in init replaces the whole map on every emission.
     */
    private val _materialUploadStates = MutableStateFlow<Map<String, UploadTaskEntity>>(emptyMap())
    val materialUploadStates: StateFlow<Map<String, UploadTaskEntity>> = _materialUploadStates.asStateFlow()

    /**
     * totalCount mirrors the count of the selected tab. currentPage is set before each request and
     * read once when the request starts; load-more derives it from the selected type's loaded items.
     */
    private var totalCount = 0
    private var currentPage = 1
    /**
     * Set by loadMore to block a second page request. It is cleared in the list request's
     * onFinally only when that request asked for a page above 1.
     */
    private var loadingMore = false
    /**
     * Used both as the request page size and as the divisor in loadMore's page arithmetic, so
     * changing it shifts which page loadMore asks for.
     */
    private var pageSize = 17
    /**
     * Tab 0 shows images (file type 2) and tab 1 shows videos (file type 1); loadMore,
     * pullRefresh, selectTab and chooseMaterial all map it this way.
     */
    private val _selectedTabIndex = MutableStateFlow(0)
    val selectedTabIndex: StateFlow<Int> = _selectedTabIndex
    private val _videoCount = MutableStateFlow(0)
    val videoCount: StateFlow<Int> = _videoCount
    private val _imageCount = MutableStateFlow(0)
    val imageCount: StateFlow<Int> = _imageCount
    private val _materialFileList = MutableStateFlow<List<MaterialFileEntity>>(emptyList())
    val materialFileList: StateFlow<List<MaterialFileEntity>> = _materialFileList
    private val _materialName = MutableStateFlow("")
    val materialName: StateFlow<String> = _materialName
    private val _createTime = MutableStateFlow("")
    val createTime: StateFlow<String> = _createTime
    private val _remark = MutableStateFlow("")
    val remark: StateFlow<String> = _remark

    private val _coverFile = MutableStateFlow<MaterialFileEntity?>(null)
    val coverFile: StateFlow<MaterialFileEntity?> = _coverFile

    /**
     * Per-type caches that grow page by page even when their tab is not shown, so selectTab can
     * swap them in without a request.
     */
    private var _imageFileList: List<MaterialFileEntity> = emptyList()
    private var _videoFileList: List<MaterialFileEntity> = emptyList()
    private val _uploadPercentage = MutableStateFlow(0)
    val uploadPercentage: StateFlow<Int> = _uploadPercentage

    private val _isUploadDialogShow = MutableStateFlow(false)
    val isUploadDialogShow: StateFlow<Boolean> = _isUploadDialogShow

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing
    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore

    /**
     * The route hands material_id over as a string; falls back to 0 when it is missing.
     */
    val materialId: Int = savedStateHandle.get<String>("material_id")?.toIntOrNull() ?: 0

    private val _previewFiles = MutableStateFlow<List<Uri>>(emptyList())
    val previewFiles: StateFlow<List<Uri>> = _previewFiles.asStateFlow()

    init {
        viewModelScope.launch {
            _materialUploadStates.collect { }
        }

        // 监听上传完成事件，成功后刷新素材文件
        viewModelScope.launch {
            // The event carries the folder id as a string, so it is compared with materialId's
            // string form. Events for other folders are ignored.
            transferRepository.uploadCompletedEvent.collect { folderId ->
                if (folderId == materialId.toString()) {
                    // Completed entries are dropped at once, so the upload state no longer shows
                    // them while the list refreshes and shows the new files.
                    _materialUploadStates.value = _materialUploadStates.value.filterValues { it.status != UploadStatus.COMPLETED }
                    refreshMaterialFileList()
                }
            }
        }

        // 监听上传任务列表，更新上传进度
        viewModelScope.launch {
            // Each emission rebuilds the map from the full task table, keeping only this folder's
            // unfinished tasks. Any entry removed elsewhere comes back if the table still holds
            // it.
            transferRepository.localDataSource.uploadTaskDao.observeAllTasks().collect { tasks ->
                _materialUploadStates.value = tasks.filter { it.folderId == materialId && it.status != UploadStatus.COMPLETED }
                    .associateBy { it.id }
            }
        }
    }

    /**
     * 获取素材文件列表
     * @param type 1视频 2图片
     * @param isLoading 是否显示loading
     * */
    fun getMaterialFileList(type: Int, isLoading: Boolean = false) {
        if (isLoading) showLoading()
        // Capturing currentPage here keeps the callback's page checks tied to the page actually
        // requested, even if another call resets currentPage first.
        val page = currentPage
        repository.photographerMaterialFileLists(
            appStore.currentScenicId,
            materialId,
            type,
            page,
            pageSize
        )
            .asResult()
            .handleResultWithData(
                onSuccess = {
                    val materialFileList = it.list
                    when (type) {
                        // The server total is stored for both types whatever tab is shown. Page 1
                        // replaces the cache and later pages append to it.
                        1 -> {
                            //视频
                            _videoCount.value = it.total
                            _videoFileList = if (page == 1) {
                                materialFileList
                            } else {
                                _videoFileList + materialFileList
                            }
                        }

                        2 -> {
                            //图片
                            _imageCount.value = it.total
                            _imageFileList = if (page == 1) {
                                materialFileList
                            } else {
                                _imageFileList + materialFileList
                            }
                        }
                    }
                    when (selectedTabIndex.value) {
                        // The shown list changes only when the response type matches the selected
                        // tab. Example: on tab 0, the type-1 response only fills the video cache.
                        0 -> {
                            if (type == 2) {
                                if (page == 1) {
                                    _materialFileList.value = materialFileList
                                } else {
                                    _materialFileList.value += materialFileList
                                }
                                totalCount = _imageCount.value
                                // Example: with 17 items shown and a server total of 40, more can
                                // load. At 40 of 40 it stops.
                                _canLoadMore.value = _materialFileList.value.size < totalCount
                            }
                        }
                        1 -> {
                            if (type == 1) {
                                if (page == 1) {
                                    _materialFileList.value = materialFileList
                                } else {
                                    _materialFileList.value += materialFileList
                                }
                                totalCount = _videoCount.value
                                _canLoadMore.value = _materialFileList.value.size < totalCount
                            }
                        }
                    }
                },
                onFinally = {
                    if (isLoading) hideLoading()
                    _isRefreshing.value = false
                    if (page > 1) loadingMore = false
                }
            )
    }

    /** The file the preview handed back under KEY_OUT_SETTING_COVER_FILE_ID becomes the folder's cover. */
    fun onSettingCover(fileId: Int) {
        editMaterialFolder(null, null, fileId)
    }

    /**
     * 编辑文件夹
     * */
    private fun editMaterialFolder(name: String?, remark: String?, coverFileId: Int? = null) {
        // Null name or remark goes with a cover change, and a null cover id goes with a name or
        // remark change; each caller sets only the field it edits.
        val materialFolderRequest = MaterialFolderEditRequest(
            materialId, coverFileId, name, remark
        )
        showLoading()
        // On success the loading indicator stays up, because getMaterialDetails shows it again and
        // then reloads everything. Only the error path hides it here.
        repository.photographerMaterialFolderEdit(materialFolderRequest).asResult()
            .handleResultWithData(
                onSuccess = {
                    getMaterialDetails()
                },
                onError = { _, _ ->
                    hideLoading()
                }
            )
    }

    /**
     * 获取文件夹详情
     * */
    fun getMaterialDetails() {
        showLoading()
        // On success the page is reset to 1 before both lists reload. The image request shows the
        // loading indicator and hides it when it finishes; the video request runs without it.
        repository.photographerMaterialDetails(materialId).asResult().handleResultWithData(
            onSuccess = { data ->
                _materialName.value = data.name
                _createTime.value = if (data.createTime.isEmpty()) "" else {
                    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                    // The stored value keeps only the date part of a "yyyy-MM-dd HH:mm:ss" time
                    // and drops the clock time. An empty time stays empty.
                    val dateTime = LocalDate.parse(data.createTime, formatter)
                    dateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                }
                _remark.value = data.remark
                _coverFile.value = data.coverFile
                currentPage = 1
                getMaterialFileList(2, true)
                getMaterialFileList(1, false)
            },
            onError = { _, _ ->
                hideLoading()
            }
        )
    }

    fun addToPreview(uri: Uri) {
        // Appends, so repeated picks queue several URIs in pick order.
        _previewFiles.value = previewFiles.value.plus(uri)
    }

    fun cancelPreviewbylast() {
        if (_previewFiles.value.isNotEmpty()) {
            // Removes only the most recently added URI; on an empty list it does nothing.
            _previewFiles.value = previewFiles.value.dropLast(1)
        }
    }

    /** Drops every picked file, as leaving the trailer without uploading does. */
    fun clearPreviewFiles() {
        _previewFiles.value = emptyList()
    }

    fun chooseMaterial(activity: Activity) {
        val type: com.dalnovik.follow.utils.MediaType
        // Tab 0 opens the picker for images and any other tab opens it for videos.
        if (selectedTabIndex.value == 0) {
            type = com.dalnovik.follow.utils.MediaType.IMAGE
        } else {
            type = com.dalnovik.follow.utils.MediaType.VIDEO
        }
        ToastUtils.launch(
            activity,
            type,
            1,
            callback = object : MediaPickerCallback {
                override fun onResult(result: ArrayList<PickedMedia>) {
                    if (result.isNotEmpty()) {
                        // Only the first picked item is used. A null path adds nothing, but any
                        // non-empty result still navigates to the trailer page.
                        result[0].path?.let { addToPreview(Uri.parse(it)) }
                        toPage("material/material_trailer")
                    }
                }

                override fun onCancel() {}
            }
        )
    }

    /**
     * 将预览的文件加入上传任务
     */
    suspend fun confirmMaterialPreviewFiles() {
        // 最终保证 >0 的 size（或保持 0）
        //根据url 判断是视频还是图片
        val scenicId = appStore.currentScenicId
        // Read once so every URI in the batch is resolved through the same resolver.
        val contentResolver = context.contentResolver

        // addToPreview 存储的 uri，但有两类：content:// 及 file://
        // 我们需要优先读取真实字节数（content://会用 contentResolver 读取）
        // 并根据 MIME 或文件扩展名判断是否为视频
        val tasks = _previewFiles.value.mapNotNull { uri ->
            val result = when (uri.scheme) {
                // The name defaults to "unknown" and the size to -1 until the query fills them.
                // The -1 sentinel is what sends a missing size to the descriptor fallback.
                ContentResolver.SCHEME_CONTENT -> {
                    // content:// 使用 ContentResolver 查询
                    var displayName = "unknown"
                    var size = -1L

                    val cursor: Cursor? = contentResolver.query(
                        uri,
                        arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE),
                        null, null, null
                    )

                    // Only the first row is read. A null cursor, a missing column or a null cell
                    // each leaves that field at its default.
                    cursor?.use {
                        if (it.moveToFirst()) {
                            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            if (nameIndex >= 0 && !it.isNull(nameIndex)) {
                                displayName = it.getString(nameIndex)
                            }
                            val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
                            if (sizeIndex >= 0 && !it.isNull(sizeIndex)) {
                                size = it.getLong(sizeIndex)
                            }
                        }
                    }

                    // 如果 openableColumns 没给 size，尝试通过 openAssetFileDescriptor 拿到长度
                    if (size <= 0) {
                        // Errors from opening the descriptor are swallowed, so a URI that cannot
                        // be opened still becomes a task with size 0.
                        runCatching {
                            contentResolver.openAssetFileDescriptor(uri, "r")?.use { afd ->
                                val l = afd.length
                                if (l > 0L) size = l
                            }
                        }
                    }

                    // 检查 MIME 或扩展名是否为视频
                    val mimeType = contentResolver.getType(uri) ?: ""
                    // Takes the text after the last dot, lowercased. "clip.MOV" gives "mov", and a
                    // name without a dot gives "".
                    val ext = displayName.substringAfterLast('.', "").lowercase()
                    val videoExts = setOf("mp4", "mov", "mkv", "avi", "3gp")
                    // Either test is enough. A URI with no MIME type is still a video if its name
                    // ends in a listed extension.
                    val isVideo = mimeType.startsWith("video/") || (ext in videoExts)

                    // A size that is still not positive is stored as 0.
                    Triple(displayName, if (size > 0) size else 0L, isVideo)
                }

                ContentResolver.SCHEME_FILE -> {
                    // A null path or a missing file drops this URI from the batch instead of
                    // creating a task.
                    val file = uri.path?.let { File(it) } ?: return@mapNotNull null
                    if (!file.exists()) return@mapNotNull null
                    val videoExts = setOf("mp4", "mov", "mkv", "avi", "3gp")
                    // Same extension rule as the content branch, built with indexOf instead of
                    // substringAfterLast.
                    val ext = if (file.name.contains('.')) file.name.substring(file.name.lastIndexOf('.') + 1) else ""
                    val isVideo = ext.lowercase() in videoExts
                    Triple(file.name, file.length(), isVideo)
                }

                else -> {
                    // 如果是其他形式（例如直接 path），当作 file
                    val file = uri.path?.let { File(it) } ?: return@mapNotNull null
                    // URIs with any other scheme, including none, are treated as plain file paths
                    // with the same drop rules.
                    if (!file.exists()) return@mapNotNull null
                    val videoExts = setOf("mp4", "mov", "mkv", "avi", "3gp")
                    val ext = if (file.name.contains('.')) file.name.substring(file.name.lastIndexOf('.') + 1) else ""
                    val isVideo = ext.lowercase() in videoExts
                    Triple(file.name, file.length(), isVideo)
                }
            }

            // result 为 Triple(name, size, isVideo)
            val (filename, size, isVideo) = result
            // Same type codes as the list request: 1 for video, 2 for image.
            val fileTypeInt = if (isVideo) 1 else 2
            // The id is a random UUID with its hyphens removed. The task starts PENDING with
            // zeroed progress fields, and the URI string is stored as the file path for the upload
            // to read later.
            UploadTaskEntity(
                id = UUID.randomUUID().toString().replace("-", ""),
                fileName = filename,
                fileType = fileTypeInt,
                fileSize = size,
                filePath = uri.toString(),
                scenicId = scenicId,
                folderId = materialId,
                fileUrl = "",
                UploadStatus.PENDING,
                0,
                0L,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                "material",
                ""
            )
        }

        // Avoids a repository call when every URI was dropped.
        if (tasks.isNotEmpty()) {
            transferRepository.addUploadTasks(tasks)
        }

        // The preview is cleared even when no task was created, so dropped URIs are not kept.
        _previewFiles.value = emptyList()
    }

    /**
     * 失败的提示点击
     * */
    fun onMaterialToTransferTextClick() {
        toPage("transfer")
    }

    fun loadMore() {
        // Stops once the shown list has reached the server total, or while a page is still loading.
        if (loadingMore || _materialFileList.value.size >= totalCount) {
            // Example: 40 of 40 shown stops here. A request still in flight also stops here until
            // its onFinally clears the flag.
            return
        }
        // The page number comes from the shown list. Example: 34 items with page size 17 gives
        // page 34 / 17 + 1 = 3.
        loadingMore = true
        // The next page follows from how many items of the selected type are already loaded.
        currentPage = _materialFileList.value.size / pageSize + 1
        // The type follows the selected tab, so the fetched page is appended to both the matching
        // cache and the shown list.
        val fileType = if (selectedTabIndex.value == 0) 2 else 1
        getMaterialFileList(fileType)

    }

    /**
     * 下拉刷新
     * */
    fun pullRefresh() {
        // Only the selected tab's type reloads. The other cache keeps its pages until the next
        // full refresh.
        currentPage = 1
        _isRefreshing.value = true
        val fileType = if (selectedTabIndex.value == 0) 2 else 1
        getMaterialFileList(fileType, true)
    }

    /**
     * Success reloads the whole folder through getMaterialDetails, so the new name comes back from
     * the server.
     */
    fun onMaterialFolderNameEdit(name: String) {
        editMaterialFolder(name, null)
    }

    fun onMaterialFolderRemarkEdit(remark: String) {
        editMaterialFolder(null, remark)
    }

    /**
     * 删除素材文件
     * */
    fun onDeleteMaterialFile(material: MaterialFileEntity) {
        // Deletes one file by id inside this folder, then reloads details and both lists on
        // success. Errors only hide the loading indicator.
        showLoading()
        repository.photographerMaterialFileDelete(
            MaterialFileDeleteRequest(
                listOf(material.id),
                materialId
            )
        ).asResult()
            .handleResultWithData(
                onSuccess = {
                    getMaterialDetails()
                },
                onError = { _, _ ->
                    hideLoading()
                }
            )
    }

    /**
     * tab选择
     * */
    fun selectTab(index: Int) {
        // Reselecting the current tab skips resetting the list and the load-more state.
        if (_selectedTabIndex.value == index) {
            return
        }
        _selectedTabIndex.value = index
        // No request is made. The cached list and stored total of the chosen type become the shown
        // list and the load-more limit.
        if (_selectedTabIndex.value == 0) {
            _materialFileList.value = _imageFileList
            totalCount = _imageCount.value
        } else {
            _materialFileList.value = _videoFileList
            totalCount = _videoCount.value
        }
        _canLoadMore.value = _materialFileList.value.size < totalCount
    }

    /**
     * 刷新素材文件
     */
    fun refreshMaterialFileList() {
        // Refreshes both types from page 1. It is called when an upload for this folder completes.
        currentPage = 1
        getMaterialFileList(2, true)
        getMaterialFileList(1, false)
    }

    /**
     * 素材点击去预览
     */
    fun onMaterialPreview(material : MaterialFileEntity) {
        // Passes id, URL and type to the preview route; the preview can later hand a file id back
        // to onSettingCover.
        toPage("material/material_preview", mapOf("id" to  material.id,
            "fileUrl" to material.fileUrl,
            "fileType" to material.fileType ))
    }
}
