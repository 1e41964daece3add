/*
 * Drives a paged cloud-drive listing that the user can browse folder by folder. The current folder
 * path, filter, sort and search text live in state flows. Each loaded list is cached under a key
 * built from those four values. Navigation methods change the path and then restore a cached list
 * or fetch page one again; a folder listed in dirtyFolders is always fetched. Delete, move,
 * create-folder and rename call the repository and then reload from page one, and upload events
 * from uploadNotifier invalidate the affected folder. currentControlFileEntity carries the item
 * being acted on from the control dialog to the delete, move and detail dialogs.
 */
package com.dalnovik.follow.ui.cloud.viewmodel

import android.app.Activity

import androidx.lifecycle.viewModelScope

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.network.model.entity.OssFileTaskEntity
import com.dalnovik.follow.network.model.request.CloudFileDeleteRequest
import com.dalnovik.follow.network.model.request.CloudFileDeleteRequestItem
import com.dalnovik.follow.network.model.request.CloudFileModifyRequest
import com.dalnovik.follow.network.model.request.CloudFileMoveRequest
import com.dalnovik.follow.network.model.request.CloudFileMoveRequestItem
import com.dalnovik.follow.network.model.request.CloudFolderModifyRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.MediaType
import com.dalnovik.follow.utils.PickedMedia
import com.dalnovik.follow.utils.ToastUtils
import com.dalnovik.follow.utils.cloud.DownloadRepository
import com.dalnovik.follow.utils.cloud.UploadNotifier
import com.dalnovik.follow.utils.cloud.UploadRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class CloudStorageListViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    val uploadNotifier: UploadNotifier,
    val uploadRepo: UploadRepository,
    val downloadRepo: DownloadRepository
) : BaseViewModel(navigator, appState) {

    /**
     * Snapshot of one listing: the accumulated rows, the server total and the last page fetched.
     * Restoring it lets loadMore continue from page + 1 instead of starting over.
     */
    data class FolderCache(
        val list: List<CloudFileEntity>,
        val total: Int,
        val page: Int
    )

    /**
     * A listing fetched under a different filter, sort or search text is stored under its own key,
     * so changing any of these misses the cache even for the same folder.
     */
    data class CacheKey(
        val folderId: Int,
        val filterType: Int,
        val sortType: Int,
        val searchText: String
    )

    /**
     * Server-reported total for the current key; loadMore stops once the list size reaches it.
     */
    private var totalCount = 0
    /**
     * Page number of the most recent request; loadMore increments it before fetching, and
     * getFileList steps it back if that fetch fails.
     */
    private var currentPage = 1
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore

    private val _fileList = MutableStateFlow(listOf<CloudFileEntity>())
    val fileList: StateFlow<List<CloudFileEntity>> = _fileList

    private val _searchText = MutableStateFlow("")
    val searchText: StateFlow<String> = _searchText

    private val _filterType = MutableStateFlow(0)
    val filterType: StateFlow<Int> = _filterType

    private val _sortType = MutableStateFlow(2)
    val sortType: StateFlow<Int> = _sortType

    /**
     * The first entry is the root, with id 0. The last entry is the folder being shown, and
     * currentFolderId and currentKey both read it.
     */
    val _pathList = MutableStateFlow(listOf(CloudFileEntity(id = 0, name = "云盘")))
    val pathList: StateFlow<List<CloudFileEntity>> = _pathList

    private val currentFolderId: Int
        get() = _pathList.value.lastOrNull()?.id ?: 0

    /**
     * Written after every accepted page. Entries are removed only by invalidateFolderCache.
     */
    val folderCache = mutableMapOf<CacheKey, FolderCache>()

    private val _isAddFileDialogShow = MutableStateFlow(false)
    val isAddFileDialogShow: StateFlow<Boolean> = _isAddFileDialogShow

    private val _isShowTypeTable = MutableStateFlow(true)
    val isShowTypeTable: StateFlow<Boolean> = _isShowTypeTable

    // Folders whose contents changed and must be reloaded instead of served from the cache
    private val dirtyFolders = mutableSetOf<Int>()

    private val _isControlBottomDialogShow = MutableStateFlow(false)
    val isControlBottomDialogShow: StateFlow<Boolean> = _isControlBottomDialogShow

    private val _isDeleteConfirmDialogShow = MutableStateFlow(false)
    val isDeleteConfirmDialogShow: StateFlow<Boolean> = _isDeleteConfirmDialogShow

    private val _isMoveDialogShow = MutableStateFlow(false)
    val isMoveDialogShow: StateFlow<Boolean> = _isMoveDialogShow

    private val _isDetailBottomDialogShow = MutableStateFlow(false)
    val isDetailBottomDialogShow: StateFlow<Boolean> = _isDetailBottomDialogShow

    private var currentControlFileEntity: CloudFileEntity? = null

    /**
     * Runs for the lifetime of viewModelScope. Each upload event drops the cache of the event's
     * parent folder and marks it dirty, then reloads whichever folder is currently shown from page
     * one.
     */
    init {
        viewModelScope.launch {
            uploadNotifier.events.collect { event ->
                invalidateFolderCache(event.parentFolderId)
                getFirstList()
            }
        }
    }

    /**
     * The key and page are captured before the request so that a late response can be matched
     * against the state at the time it arrives. succeeded is set even when a response is
     * discarded, so the finally block does not roll the page back in that case.
     */
    fun getFileList(isLoading: Boolean = false) {
        if (isLoading) showLoading()
        val requestKey = currentKey()
        val requestPage = currentPage
        var succeeded = false
        handleResultWithData(
            repository.cloudFileList(
                currentFolderId,
                currentPage,
                _searchText.value,
                _filterType.value,
                _sortType.value
            ).flowOn(Dispatchers.IO).asResult(),
            onSuccess = { response ->
                succeeded = true
                if (requestKey != currentKey() || requestPage > currentPage) return@handleResultWithData
                totalCount = response.total
                val newData = response.list
                if (currentPage == 1) {
                    // Page 1 replaces the list and later pages append. For example, 20 rows loaded
                    // with a total of 45 leaves canLoadMore true. After two more pages of 20 and 5
                    // rows, 45 is not less than 45, so it becomes false.
                    _fileList.value = newData
                } else {
                    _fileList.value += newData
                }
                _canLoadMore.value = _fileList.value.size < totalCount
                folderCache[currentKey()] = FolderCache(_fileList.value, totalCount, currentPage)
            },
            finallyBlock = {
                if (!succeeded && requestPage > 1 && requestKey == currentKey() && requestPage == currentPage) {
                    // Undoes loadMore's increment after a failed page. If page 3 fails while the
                    // key and page are unchanged, currentPage returns to 2 and the next loadMore
                    // asks for page 3 again. Page 1 is never rolled back.
                    currentPage = requestPage - 1
                }
                if (isLoading) hideLoading()
                _isRefreshing.value = false
            }
        )
    }

    /**
     * Clears the rows before fetching, so the view is empty rather than showing another folder's
     * rows while the loading indicator is up.
     */
    fun getFirstList() {
        currentPage = 1
        _fileList.value = emptyList()
        getFileList(isLoading = true)
    }

    /**
     * Removes the folder's entries under every filter, sort and search combination. It then marks
     * the folder dirty, so the next navigation into it fetches instead of restoring. The dirty
     * mark is consumed by the dirtyFolders.remove checks in the navigation methods.
     */
    fun invalidateFolderCache(folderId: Int) {
        val keysToRemove = folderCache.keys.filter { it.folderId == folderId }
        keysToRemove.forEach { folderCache.remove(it) }
        dirtyFolders.add(folderId)
    }

    /**
     * Uses the same folder lookup as currentFolderId, so the key always follows the last path
     * entry.
     */
    fun currentKey(): CacheKey = CacheKey(
        folderId = _pathList.value.lastOrNull()?.id ?: 0,
        filterType = _filterType.value,
        sortType = _sortType.value,
        searchText = _searchText.value
    )

    /**
     * Sends a single-item delete request. On error only the loading indicator is hidden. On
     * success the current folder is reloaded through getFirstList, which manages its own loading
     * indicator.
     */
    private fun deleteFile(file: CloudFileEntity) {
        showLoading()
        CloudFileDeleteRequest(
            list = listOf(
                CloudFileDeleteRequestItem(
                    id = file.id,
                    type = file.type
                )
            )
        ).let { request ->
            handleResultWithData(
                repository.cloudFileDelete(request).flowOn(Dispatchers.IO).asResult(),
                onSuccess = {
                    getFirstList()
                },
                onError = { _, _ ->
                    hideLoading()
                }
            )
        }
    }

    /**
     * On success both the source folder and the target folder are invalidated, so navigating to
     * either later fetches fresh data. The current folder is also reloaded immediately.
     */
    private fun moveFile(file: CloudFileEntity, targetFolderId: Int) {
        showLoading()
        CloudFileMoveRequest(
            targetFolderId = targetFolderId,
            list = listOf(
                CloudFileMoveRequestItem(
                    id = file.id,
                    type = file.type
                )
            )
        ).let { request ->
            handleResultWithData(
                repository.cloudFileMove(request).flowOn(Dispatchers.IO).asResult(),
                onSuccess = {
                    invalidateFolderCache(currentFolderId)
                    invalidateFolderCache(targetFolderId)
                    getFirstList()
                },
                onError = { _, _ ->
                    hideLoading()
                }
            )
        }
    }

    /**
     * Creates the folder inside the folder currently shown, then reloads that folder from page
     * one.
     */
    fun addFolder(folderName: String) {
        showLoading()
        handleResultWithData(
            repository.cloudFolderCreate(currentFolderId, folderName).flowOn(Dispatchers.IO).asResult(),
            onSuccess = {
                getFirstList()
            },
            onError = { _, _ ->
                hideLoading()
            }
        )
    }

    fun changeShowType() {
        _isShowTypeTable.value = !_isShowTypeTable.value
    }

    /**
     * Asks the server for upload permission before opening the picker. If permission is refused,
     * the server-supplied reason is shown and no picker opens.
     */
    fun checkIsCanUpload(activity: Activity, type: Int) {
        showLoading()
        handleResultWithData(
            repository.checkCloudUploadPer().flowOn(Dispatchers.IO).asResult(),
            onSuccess = { response ->
                hideLoading()
                if (response.canUpload) {
                    onAddFileDialogChoose(activity, type)
                } else {
                    val reason = response.reason
                    Toaster.show(reason)
                }
            },
            onError = { _, _ ->
                hideLoading()
            }
        )
    }

    /**
     * Changing the sort alters the cache key, so the list is fetched again from page one.
     */
    fun chooseSortFilter(type: Int) {
        _sortType.value = type
        getFirstList()
    }

    fun chooseTypeFilter(type: Int) {
        _filterType.value = type
        getFirstList()
    }

    fun getCurrentControlFileEntity(): CloudFileEntity? {
        return currentControlFileEntity
    }

    fun setCurrentControlFileEntity(entity: CloudFileEntity?) {
        currentControlFileEntity = entity
    }

    /**
     * Keeps only the first path entry, falling back to a new root entry if the path is empty. A
     * dirty root is fetched; otherwise the cached listing is restored, and a fetch happens only if
     * there is none.
     */
    fun goCloudHome() {
        val homeFolder = _pathList.value.firstOrNull() ?: CloudFileEntity(id = 0, name = "云盘")
        _pathList.value = listOf(homeFolder)
        val homeId = homeFolder.id
        if (dirtyFolders.remove(homeId)) {
            getFirstList()
        } else {
            folderCache[currentKey()]?.let { cache ->
                _fileList.value = cache.list
                totalCount = cache.total
                currentPage = cache.page
                _canLoadMore.value = _fileList.value.size < totalCount
            } ?: getFirstList()
        }
    }

    fun goTransit() {
        toPage("cloud_storage/cloud_storage_transit")
    }

    /**
     * For example, 40 rows with a total of 40 returns here without changing the page. Otherwise
     * the next page is requested and appended in getFileList.
     */
    fun loadMore() {
        if (_fileList.value.size >= totalCount) return
        currentPage += 1
        getFileList()
    }

    /**
     * A type of 1 opens the image picker and any other value opens the video picker. Only the
     * first picked item is used, and an item without a local path is ignored.
     */
    fun onAddFileDialogChoose(activity: Activity, type: Int) {
        val mediaType = if (type == 1) MediaType.IMAGE else MediaType.VIDEO
        val callback = object : MediaPickerCallback {
            override fun onResult(mediaItems: ArrayList<PickedMedia>) {
                if (mediaItems.isNotEmpty()) {
                    val fileItem = mediaItems[0]
                    val fileLocalPath = fileItem.path
                    if (fileLocalPath != null) {
                        // A random UUID with dashes removed, giving 32 hex characters.
                        val uuid = java.util.UUID.randomUUID().toString().replace("-", "")
                        // The picker type and the task file type are swapped: 1 becomes 2, and 2
                        // becomes 1.
                        val fileType = if (type == 2) 1 else 2
                        // The folder is read when the picker returns, so the upload targets
                        // whatever folder is shown at that moment.
                        val folderId = currentFolderId
                        val now = System.currentTimeMillis()
                        // The task is created with PENDING status and the same timestamp passed
                        // twice. It is queued on uploadRepo in a coroutine, and completion later
                        // reaches this class through uploadNotifier.
                        val task = OssFileTaskEntity(
                            uuid,
                            fileItem.fileName,
                            fileType,
                            fileItem.size,
                            fileLocalPath,
                            folderId,
                            "",
                            UploadStatus.PENDING,
                            0,
                            0L,
                            now,
                            now,
                            ""
                        )
                        viewModelScope.launch {
                            uploadRepo.addTask(task)
                        }
                    }
                }
            }

            override fun onCancel() {

            }
        }
        // Hands the callback to ToastUtils.launch; picked items arrive in onResult.
        ToastUtils.launch(activity, mediaType, 1, true, callback, null)
    }

    fun onAddFileDialogDismiss() {
        _isAddFileDialogShow.value = false
    }

    /**
     * At the root this delegates to navigateBack. Otherwise it pops one level and then reloads if
     * the parent is dirty or restores its cache. With no cache, it resets paging state before
     * fetching so canLoadMore and the totals don't carry over from the child folder.
     */
    fun onBack() {
        val currentPath = _pathList.value
        if (currentPath.size > 1) {
            val newPath = currentPath.dropLast(1)
            _pathList.value = newPath
            val previousFolderId = newPath.last().id
            if (dirtyFolders.remove(previousFolderId)) {
                getFirstList()
            } else {
                folderCache[currentKey()]?.let { cache ->
                    _fileList.value = cache.list
                    totalCount = cache.total
                    currentPage = cache.page
                    _canLoadMore.value = _fileList.value.size < totalCount
                } ?: run {
                    _fileList.value = emptyList()
                    totalCount = 0
                    currentPage = 1
                    _canLoadMore.value = false
                    getFirstList()
                }
            }
        } else {
            navigateBack()
        }
    }

    fun onControlBottomDialogDismiss() {
        _isControlBottomDialogShow.value = false
    }

    /**
     * Does nothing if no entity was recorded by onDetailsClick. Options 0, 2 and 3 open the delete
     * confirmation, move and detail dialogs. Option 1 queues a download only for file types 1 and
     * 2 with a non-blank URL, and only that branch closes the control dialog. Any other value is
     * ignored.
     */
    fun onControlBottomDialogSelect(type: Int) {
        val file = currentControlFileEntity ?: return
        when (type) {
            0 -> _isDeleteConfirmDialogShow.value = true
            1 -> {
                if (file.type != 1 && file.type != 2) {
                    Toaster.show("当前类型不支持下载")
                    return
                }
                val url = file.fileUrl
                if (url.isBlank()) {
                    Toaster.show("文件地址不存在")
                    return
                }
                _isControlBottomDialogShow.value = false
                viewModelScope.launch {
                    downloadRepo.addTask(file.type, url, file.name)
                }
                Toaster.show("已添加下载任务，可在传输管理查看")
            }
            2 -> _isMoveDialogShow.value = true
            3 -> _isDetailBottomDialogShow.value = true
        }
    }

    /**
     * Acts on the entity recorded by onDetailsClick; the list is reloaded only after the server
     * confirms the delete.
     */
    fun onDeleteConfirmDialogDelete() {
        val file = currentControlFileEntity
        deleteFile(file!!)
    }

    fun onDeleteConfirmDialogDismiss() {
        _isDeleteConfirmDialogShow.value = false
    }

    fun onDetailBottomDialogDismiss() {
        _isDetailBottomDialogShow.value = false
    }

    /**
     * The name is trimmed first. An empty result is rejected with a toast, and an unchanged name
     * just closes the dialog without a request. Type 99 entries go through the folder-rename
     * request and all others through the file-rename request. On success the list reloads.
     */
    fun onDetailBottomDialogSave(newName: String) {
        val file = currentControlFileEntity ?: return
        val trimmedName = newName.trim()
        if (trimmedName.isEmpty()) {
            Toaster.show("名称不能为空")
            return
        }
        if (trimmedName == file.name) {
            _isDetailBottomDialogShow.value = false
            return
        }
        showLoading()
        if (file.type == 99) {
            CloudFolderModifyRequest(
                fileId = file.id,
                name = trimmedName
            ).let { request ->
                handleResultWithData(
                    repository.modifyCloudFolderName(request).flowOn(Dispatchers.IO).asResult(),
                    onSuccess = {
                        hideLoading()
                        _isDetailBottomDialogShow.value = false
                        getFirstList()
                    },
                    onError = { _, _ ->
                        hideLoading()
                    }
                )
            }
        } else {
            CloudFileModifyRequest(
                fileId = file.id,
                fileName = trimmedName
            ).let { request ->
                handleResultWithData(
                    repository.modifyCloudFileName(request).flowOn(Dispatchers.IO).asResult(),
                    onSuccess = {
                        hideLoading()
                        _isDetailBottomDialogShow.value = false
                        getFirstList()
                    },
                    onError = { _, _ ->
                        hideLoading()
                    }
                )
            }
        }
    }

    /**
     * Records the entity that the control, delete, move and detail dialogs will operate on.
     */
    fun onDetailsClick(file: CloudFileEntity) {
        _isControlBottomDialogShow.value = true
        currentControlFileEntity = file
    }

    /**
     * Type 99 entries are opened as folders: the search text is cleared, the entry is appended to
     * the path, and its dirty mark is consumed. Every other type opens the preview page with its
     * cover URL, file URL and type.
     */
    fun onFileClick(file: CloudFileEntity) {
        if (file.type == 99) {
            _searchText.value = ""
            _pathList.value = _pathList.value + file
            val folderId = file.id
            if (dirtyFolders.remove(folderId)) {
                getFirstList()
            } else {
                getFirstList()
            }
        } else {
            toPage("cloud_storage/cloud_file_preview", mapOf(
                "fileCoverUrl" to file.coverUrl,
                "fileUrl" to file.fileUrl,
                "fileType" to file.type
            ))
        }
    }

    fun onMoveDialogDismiss() {
        _isMoveDialogShow.value = false
    }

    /**
     * Closes the dialog first, then moves the recorded entity if there is one.
     */
    fun onMoveTargetFolderSelect(targetFolderId: Int) {
        _isMoveDialogShow.value = false
        currentControlFileEntity?.let { moveFile(it, targetFolderId) }
    }

    /**
     * Truncates the path to the clicked entry, inclusive; an index outside the path is ignored.
     * For example, a path of root, A, B with index 1 becomes root, A. The listing is then reloaded
     * or restored exactly as in onBack.
     */
    fun onPathClick(targetIndex: Int) {
        val currentPath = _pathList.value
        if (targetIndex in currentPath.indices) {
            val newPath = currentPath.take(targetIndex + 1)
            _pathList.value = newPath
            val targetFolderId = newPath.last().id
            if (dirtyFolders.remove(targetFolderId)) {
                getFirstList()
            } else {
                folderCache[currentKey()]?.let { cache ->
                    _fileList.value = cache.list
                    totalCount = cache.total
                    currentPage = cache.page
                    _canLoadMore.value = _fileList.value.size < totalCount
                } ?: run {
                    _fileList.value = emptyList()
                    totalCount = 0
                    currentPage = 1
                    _canLoadMore.value = false
                    getFirstList()
                }
            }
        }
    }

    /**
     * Only stores the text; the list reflects it on the next fetch, and the new text also becomes
     * part of the cache key.
     */
    fun onSearchTextChange(text: String) {
        _searchText.value = text
    }

    /**
     * Unlike getFirstList, this keeps the current rows visible until page one replaces them. The
     * refreshing flag is cleared in getFileList's finally block whether the fetch succeeds or
     * fails.
     */
    fun refreshAlbumList() {
        currentPage = 1
        _isRefreshing.value = true
        getFileList()
    }

    fun showAddFileDialog() {
        _isAddFileDialogShow.value = true
    }
}
