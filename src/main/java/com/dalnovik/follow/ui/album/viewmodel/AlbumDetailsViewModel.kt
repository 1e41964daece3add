/*
 * Drives an album folder's detail screen: it loads the folder's name, creation date, remark and
 * cover, pages its images and videos from the network, and turns picked media into pending upload
 * tasks. Details load first, and a successful details load resets the page to 1 and refetches both
 * file types. Each successful rename, remark, cover or delete also goes back through the details
 * load. Images (API type 2) and videos (type 1) are cached separately, and the selected tab
 * decides which cache feeds albumFileList, totalCount and canLoadMore. Picked media collect in
 * previewFiles until confirmPreviewFiles queues them with the transfer repository, whose task
 * table and completion events feed uploadStates and trigger a list refresh.
 */
package com.dalnovik.follow.ui.album.viewmodel

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.AlbumFileEntity
import com.dalnovik.follow.network.model.entity.AlbumFolderEntity
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.model.request.AlbumFileDeleteRequest
import com.dalnovik.follow.network.model.request.AlbumFolderEditRequest
import com.dalnovik.follow.network.model.response.ListResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.MediaType
import com.dalnovik.follow.utils.PickedMedia
import com.dalnovik.follow.utils.ToastUtils
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

/**
 * Tab 0 shows images and tab 1 videos, while the list API takes type 2 for images and 1 for
 * videos. Every call site maps between the two, so a new tab or type has to be added in both
 * directions.
 */
class AlbumDetailsViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    savedStateHandle: SavedStateHandle,
    private val appStore: AppStoreDataSource,
    private val context: Context,
    internal val transferRepository: TransferRepository,
) : BaseViewModel(navigator, appState) {

    /**
     * Server total for the selected tab's type. It is compared with the loaded list size to set
     * canLoadMore and to decide whether loadMore fetches anything.
     */
    private var totalCount = 0

    /**
     * Keyed by task id and holding only unfinished tasks of this folder. The task-table observer
     * in init replaces it wholesale.
     */
    private val _uploadStates = MutableStateFlow<Map<String, UploadTaskEntity>>(emptyMap())
    val uploadStates: StateFlow<Map<String, UploadTaskEntity>> = _uploadStates.asStateFlow()

    /**
     * One page counter is shared by both types; loadMore sets it from the selected tab's loaded count,
     * and every refresh path resets it to 1 before fetching.
     */
    private var currentPage = 1

    /**
     * Also the divisor loadMore uses to turn a loaded count back into a page number, so changing
     * it between loads shifts which page comes next.
     */
    private var pageSize = 17

    //0:图片 1:视频
    private val _selectedTabIndex = MutableStateFlow(0)
    val selectedTabIndex: StateFlow<Int> = _selectedTabIndex

    private val _videoCount = MutableStateFlow(0)
    val videoCount: StateFlow<Int> = _videoCount

    private val _imageCount = MutableStateFlow(0)
    val imageCount: StateFlow<Int> = _imageCount

    private val _albumFileList = MutableStateFlow<List<AlbumFileEntity>>(emptyList())
    val albumFileList: StateFlow<List<AlbumFileEntity>> = _albumFileList

    private val _albumName = MutableStateFlow("")
    val albumName: StateFlow<String> = _albumName

    private val _createTime = MutableStateFlow("")
    val createTime: StateFlow<String> = _createTime

    private val _remark = MutableStateFlow("")
    val remark: StateFlow<String> = _remark

    private val _coverFile = MutableStateFlow<AlbumFileEntity?>(null)
    val coverFile: StateFlow<AlbumFileEntity?> = _coverFile

    /**
     * Per-type caches that survive tab switches. selectTab copies one of them into albumFileList
     * without a network call.
     */
    private var _imageFileList: List<AlbumFileEntity> = emptyList()
    private var _videoFileList: List<AlbumFileEntity> = emptyList()

    private val _isUploadDialogShow = MutableStateFlow(false)
    val isUploadDialogShow: StateFlow<Boolean> = _isUploadDialogShow

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore

    /**
     * A missing or non-numeric argument yields 0, which is then sent as the folder id in every
     * request.
     */
    val albumId = savedStateHandle.get<String>("album_id")?.toIntOrNull() ?: 0

    init {
        viewModelScope.launch {
            _uploadStates.collect { tasks ->
                // 上传状态变化暂无额外处理
            }
        }
        viewModelScope.launch {
            // Completion events carry the folder id as a string, so only events for this album
            // pass. Completed entries are removed from uploadStates both before and after the
            // refresh is started, and refreshFileList reloads both file types from page 1.
            transferRepository.uploadCompletedEvent.collect { id ->
                if (id == albumId.toString()) {
                    _uploadStates.value = _uploadStates.value.filterValues { t -> t.status != UploadStatus.COMPLETED }
                    refreshFileList()
                    _uploadStates.value = _uploadStates.value.filterValues { t -> t.status != UploadStatus.COMPLETED }
                }
            }
        }
        // Every change in the task table rebuilds the map from scratch, keeping only this folder's
        // tasks that are not COMPLETED. A task therefore leaves uploadStates as soon as the table
        // marks it complete.
        viewModelScope.launch {
            // 这里监听全局上传任务变化
            transferRepository.localDataSource.uploadTaskDao.observeAllTasks()
                .collect { tasks ->
                    _uploadStates.value = tasks
                        .filter { it.folderId == albumId && it.status != UploadStatus.COMPLETED }
                        .associateBy { it.id }
                }
        }
    }

    /**
     * Selecting the current tab returns early, so canLoadMore is recomputed only on a real switch.
     * Example: with 17 of 40 images cached, switching to tab 0 sets canLoadMore to true.
     */
    fun selectTab(index: Int) {
        if (_selectedTabIndex.value == index) return
        _selectedTabIndex.value = index
        if (_selectedTabIndex.value == 0) {
            _albumFileList.value = _imageFileList
            totalCount = _imageCount.value
        } else {
            _albumFileList.value = _videoFileList
            totalCount = _videoCount.value
        }
        _canLoadMore.value = _albumFileList.value.size < totalCount
    }

    fun onTransferTextClick() {
        toPage("transfer")
    }

    /**
     * Refetches only the visible tab's type from page 1 and shows the loading indicator.
     * onAlbumFileListFinished clears isRefreshing once the request completes.
     */
    fun pullRefresh() {
        currentPage = 1
        _isRefreshing.value = true
        getAlbumFileList(if (_selectedTabIndex.value == 0) 2 else 1, true)
    }

    fun onAlbumPreview(album: AlbumFileEntity) {
        toPage("album/album_preview", mapOf("id" to album.id, "fileUrl" to album.fileUrl, "fileType" to album.fileType))
    }

    private val videoExtensions: Set<String> get() = setOf("mp4", "mov", "mkv", "avi", "3gp") // 视频扩展名集合
    /**
     * Derives the next page from how much is loaded rather than from a call count. Example: 34
     * items with pageSize 17 gives 34 / 17 + 1 = page 3. Nothing is requested once the list
     * reaches totalCount.
     */
    fun loadMore() {
        if (_albumFileList.value.size >= totalCount) return
        currentPage = _albumFileList.value.size / pageSize + 1
        getAlbumFileList(if (_selectedTabIndex.value == 0) 2 else 1)
    }

    /**
     * The page is captured before the request, and a reply whose page is greater than currentPage
     * on arrival is discarded, e.g. a page 3 reply after a refresh reset currentPage to 1. Only
     * the caller that passes isLoading true hides the indicator, so the paired false call does not
     * hide it a second time.
     */
    fun getAlbumFileList(type: Int, isLoading: Boolean = false) {
        if (isLoading) showLoading()
        val page = currentPage
        handleResultWithData(
            repository.photographerAlbumFileLists(appStore.getCurrentScenicId(), albumId, type, page, pageSize)
                .flowOn(Dispatchers.IO).asResult(),
            onSuccess = { if (page <= currentPage) onAlbumFileListLoaded(type, this, it) },
            onComplete = { onAlbumFileListFinished(isLoading, this) }
        )
    }

    /**
     * Shows loading before the request. On success both file lists load, and the image request
     * (isLoading true) later hides the indicator; on failure the indicator is hidden directly.
     */
    fun getAlbumDetails() {
        showLoading()
        handleResultWithData(
            repository.photographerAlbumDetails(albumId).flowOn(Dispatchers.IO).asResult(),
            onSuccess = { onAlbumDetailsLoaded(this, it) },
            onError = { msg, _ -> onAlbumDetailsError(this, msg, null) }
        )
    }

    /**
     * Both requests share currentPage 1, and only the image request shows and hides loading.
     */
    fun refreshFileList() {
        currentPage = 1
        getAlbumFileList(2, true)
        getAlbumFileList(1, false)
    }

    fun onAlbumFolderNameEdit(name: String) {
        editAlbumFolder(null, name, null)
    }

    fun onAlbumFolderRemarkEdit(remark: String) {
        editAlbumFolder(null, null, remark)
    }

    /** The file the preview handed back under KEY_OUT_SETTING_COVER_FILE_ID becomes the folder's cover. */
    fun onSettingCover(fileId: Int) {
        editAlbumFolder(fileId, null, null)
    }

    /**
     * Each public caller fills exactly one of cover, name or remark and leaves the other two null.
     * On success the details are fetched again rather than patched locally.
     */
    private fun editAlbumFolder(coverFileId: Int?, name: String?, remark: String?) {
        val request = AlbumFolderEditRequest(albumId, coverFileId, name, remark)
        showLoading()
        handleResultWithData(
            repository.photographerAlbumFolderEdit(request).flowOn(Dispatchers.IO).asResult(),
            onSuccess = { onEditAlbumFolderSuccess(this, it) },
            onError = { msg, _ -> onEditAlbumFolderError(this, msg, null) }
        )
    }

    private fun onEditAlbumFolderSuccess(model: AlbumDetailsViewModel, element: JsonElement) {
        model.getAlbumDetails()
    }

    private fun onEditAlbumFolderError(model: AlbumDetailsViewModel, s: String, any: Any?) {
        model.hideLoading()
    }

    /**
     * createTime is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and cut down to its date part.
     * An empty string stays empty, and any other format makes LocalDate.parse throw.
     */
    private fun onAlbumDetailsLoaded(model: AlbumDetailsViewModel, data: AlbumFolderEntity) {
        model._albumName.value = data.name
        model._createTime.value = if (data.createTime.isEmpty()) "" else {
            LocalDate.parse(data.createTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        }
        model._remark.value = data.remark
        model._coverFile.value = data.coverFile
        // Resetting to page 1 makes both responses replace their caches instead of appending to
        // them.
        model.currentPage = 1
        model.getAlbumFileList(2, true)
        model.getAlbumFileList(1, false)
    }

    private fun onAlbumDetailsError(model: AlbumDetailsViewModel, s: String, any: Any?) {
        model.hideLoading()
    }

    /**
     * Deletes one file by id. On success the details reload, and with them both lists from page 1,
     * so counts and cover are fetched fresh.
     */
    fun onDeleteAlbumFile(album: AlbumFileEntity) {
        showLoading()
        handleResultWithData(
            repository.photographerAlbumFileDelete(AlbumFileDeleteRequest(listOf(album.id), albumId))
                .flowOn(Dispatchers.IO).asResult(),
            onSuccess = { onDeleteAlbumFileSuccess(this, it) },
            onError = { msg, _ -> onDeleteAlbumFileError(this, msg, null) }
        )
    }

    private fun onDeleteAlbumFileSuccess(model: AlbumDetailsViewModel, element: JsonElement) {
        model.getAlbumDetails()
    }

    private fun onDeleteAlbumFileError(model: AlbumDetailsViewModel, s: String, any: Any?) {
        model.hideLoading()
    }

    /**
     * Whether a reply replaces or appends depends on currentPage when it arrives: page 1 replaces,
     * and any later page appends to the type's cache. If that type's tab is selected,
     * albumFileList is updated the same way; otherwise only the cache and count change.
     */
    private fun onAlbumFileListLoaded(type: Int, model: AlbumDetailsViewModel, data: ListResponse<AlbumFileEntity>) {
        val list = data.list
        when (type) {
            1 -> {
                model._videoCount.value = data.total
                model._videoFileList = if (model.currentPage == 1) list else model._videoFileList + list
            }
            2 -> {
                model._imageCount.value = data.total
                model._imageFileList = if (model.currentPage == 1) list else model._imageFileList + list
            }
        }
        // Tab 0 pairs with type 2 and tab 1 with type 1. canLoadMore turns false once the list
        // holds at least the server total, e.g. 40 of 40.
        if (model._selectedTabIndex.value == 0 && type == 2) {
            model._albumFileList.value = if (model.currentPage == 1) list else model._albumFileList.value + list
            model.totalCount = model._imageCount.value
            model._canLoadMore.value = model._albumFileList.value.size < model.totalCount
        } else if (model._selectedTabIndex.value == 1 && type == 1) {
            model._albumFileList.value = if (model.currentPage == 1) list else model._albumFileList.value + list
            model.totalCount = model._videoCount.value
            model._canLoadMore.value = model._albumFileList.value.size < model.totalCount
        }
    }

    /**
     * Runs as onComplete. isRefreshing is cleared by every list request, including the request for
     * the type that is not shown.
     */
    private fun onAlbumFileListFinished(isLoading: Boolean, model: AlbumDetailsViewModel) {
        if (isLoading) model.hideLoading()
        model._isRefreshing.value = false
    }

    /** The picker opens only while no file of the tab's kind (0 images, 1 videos) is still waiting or uploading. */
    fun canUpload(tasks: Map<String, UploadTaskEntity>, tab: Int): Boolean = tasks.values.none {
        // Tab 0 maps to task fileType 2 and tab 1 to fileType 1, the same codes
        // confirmPreviewFiles writes. Any status other than PENDING or UPLOADING does not block.
        it.fileType == (if (tab == 0) 2 else 1) && (it.status == UploadStatus.PENDING || it.status == UploadStatus.UPLOADING)
    }

    /**
     * Opens the picker for a single item of the tab's media kind. A non-empty result with a path
     * is appended to previewFiles, and the trailer page opens even when that path is null.
     */
    fun chooseMaterial(activity: Activity) {
        val type = if (_selectedTabIndex.value == 0) MediaType.IMAGE else MediaType.VIDEO
        ToastUtils.launch(activity, type, 1, false, object : MediaPickerCallback {
            override fun onResult(result: ArrayList<PickedMedia>) {
                if (result.isNotEmpty()) {
                    result[0].path?.let { addToPreview(Uri.parse(it)) }
                    toPage("album/album_trailer")
                }
            }

            override fun onCancel() {}
        }, null)
    }

    private val _previewFiles = MutableStateFlow<List<Uri>>(emptyList())
    val previewFiles: StateFlow<List<Uri>> = _previewFiles.asStateFlow()

    /**
     * Appends rather than replaces, so repeated picks accumulate until confirmPreviewFiles clears
     * them.
     */
    fun addToPreview(uri: Uri) {
        _previewFiles.value = _previewFiles.value + uri
    }

    /**
     * Removes only the most recent pick and does nothing on an empty list.
     */
    fun cancelPreviewbylast() {
        if (_previewFiles.value.isNotEmpty()) {
            _previewFiles.value = _previewFiles.value.dropLast(1)
        }
    }

    /**
     * Builds one PENDING task per previewed Uri and hands them all to the transfer repository in
     * one call. Uris that cannot be resolved are skipped without notice. previewFiles is cleared
     * afterwards even when no task was built.
     */
    suspend fun confirmPreviewFiles() {
        val folderId = albumId
        val scenicId = appStore.getCurrentScenicId()
        val contentResolver = context.contentResolver

        val tasks = mutableListOf<UploadTaskEntity>()
        _previewFiles.value.forEach { uri ->
            val (fileName, fileSize, isVideo) = when (uri.scheme) {
                "content" -> {
                    var name = "unknown"
                    var size = -1L

                    // Name and size come from MediaStore columns. A missing column (index -1) or a
                    // null value keeps the defaults "unknown" and -1.
                    contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE), null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                            if (nameIndex >= 0 && !cursor.isNull(nameIndex)) { // 空值检查
                                name = cursor.getString(nameIndex)
                            }
                            val sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
                            if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) { // 空值检查
                                size = cursor.getLong(sizeIndex)
                            }
                        }
                    }

                    // A size of zero or less falls back to the asset descriptor's length. Any
                    // exception there is caught by runCatching, and the size keeps its earlier
                    // value.
                    if (size <= 0) {
                        val fromFd = runCatching {
                            contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
                        }.getOrNull()
                        if (fromFd != null && fromFd > 0L) size = fromFd
                    }

                    // 确定文件类型
                    val mimeType = contentResolver.getType(uri) ?: ""
                    // The file counts as a video if its MIME type starts with "video/" or its
                    // extension is in videoExtensions. A name without a dot gives an empty
                    // extension and counts as an image unless the MIME type says otherwise.
                    val isVideo = mimeType.startsWith("video/") ||
                            name.substringAfterLast('.', "")
                                .lowercase(Locale.ROOT) in videoExtensions

                    // Sizes that are still unknown or non-positive are stored as 0 rather than
                    // negative.
                    Triple(name, if (size > 0) size else 0L, isVideo)
                }
                else -> {
                    // Non-content Uris are read as file paths. A missing path or file yields null,
                    // and the ?: return@forEach below skips that Uri.
                    val file = uri.path?.let { File(it) }
                    if (file != null && file.exists()) {
                        val ext = file.name.let {
                            if (it.contains(".")) it.substring(it.lastIndexOf(".") + 1) else ""
                        }
                        Triple(file.name, file.length(), ext.lowercase(Locale.ROOT) in videoExtensions)
                    } else null
                }
            } ?: return@forEach
            // The id is a random UUID with its dashes removed, giving 32 hex characters. fileType
            // uses 1 for video and 2 for image, the codes canUpload checks against the tab.
            tasks += UploadTaskEntity(
                id = UUID.randomUUID().toString().replace("-", ""),
                fileName = fileName,
                fileType = if (isVideo) 1 else 2,
                fileSize = fileSize,
                filePath = uri.toString(),
                scenicId = scenicId,
                folderId = folderId,
                "",
                status = UploadStatus.PENDING,
                0,
                0L,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                "album",
                ""
            )
        }
        // An empty task list skips the repository call.
        if (tasks.isNotEmpty()) {
            transferRepository.addUploadTasks(tasks)
        }
        _previewFiles.value = emptyList()
    }

}
