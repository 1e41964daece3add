/*
 * Backs a screen for adding a task. It loads the album list for the current scenic id, pages one
 * album's images and videos into a shown list per tab, gathers task files from cloud picks and
 * local uploads, and posts them with the form values as one add-task request. Each server call
 * passes a repository flow, moved to Dispatchers.IO, through handleResultWithData, and the UI
 * reads read-only StateFlows backed by mutable ones. Paging state is shared by both file types.
 * Each local upload gets a fresh upload task id that keys its placeholder, progress, retry uri and
 * upload state.
 */
package com.dalnovik.follow.ui.task.viewmodel

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.AlbumNumberEntity
import com.dalnovik.follow.network.model.entity.MaterialFileEntity
import com.dalnovik.follow.network.model.entity.MaterialFolderEntity
import com.dalnovik.follow.network.model.entity.OrderNumberEntity
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.model.request.AddTaskRequest
import com.dalnovik.follow.network.model.request.MaterialFileDeleteRequest
import com.dalnovik.follow.network.model.response.ListResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.repository.TransferRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.MediaType
import com.dalnovik.follow.utils.OnResultListener
import com.dalnovik.follow.utils.ToastUtils
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class TaskAddViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    val transferRepository: TransferRepository,
    private val context: Context,
    val uploadManager: UploadManager
) : BaseViewModel(navigator,appState) {

    //图片预览，备注，跳转页面，，添加备注弹窗
    private val _isAddRemarkVisible = MutableStateFlow(false)
    val isAddRemarkVisible: StateFlow<Boolean> = _isAddRemarkVisible

    private val _AddRemarkUrl = MutableStateFlow("")
    val addRemarkUrl: StateFlow<String> = _AddRemarkUrl

    private val _AddRemarkId = MutableStateFlow(0)
    val addRemarkId: StateFlow<Int> = _AddRemarkId

    private val _AddRemarkContent = MutableStateFlow("")
    val addRemarkContent: StateFlow<String> = _AddRemarkContent

    private val _AddRemarkType = MutableStateFlow(0)
    val addRemarkType: StateFlow<Int> = _AddRemarkType

    //选择素材后获取的匹配文件夹ID
    private val _taskMaterialId = MutableStateFlow(0)
    /**
     * Set together with _alumbumId when an album is chosen, but not cleared when that album's
     * details fail to load; deletes, the preview page and new uploads all send this id as their
     * folder.
     */
    val taskMaterialId: StateFlow<Int> = _taskMaterialId

    //选择的订单，库别
    private val _orderList = MutableStateFlow<List<OrderNumberEntity>>(emptyList())
    val orderList: StateFlow<List<OrderNumberEntity>> = _orderList

    private val _albumList = MutableStateFlow<List<AlbumNumberEntity>>(emptyList())
    val albumList: StateFlow<List<AlbumNumberEntity>> = _albumList

    //素材
    private val _taskMaterialFileList = MutableStateFlow<List<MaterialFileEntity>>(emptyList())
    val taskMaterialFileList: StateFlow<List<MaterialFileEntity>> = _taskMaterialFileList

    // 选中的标签索引 (0: 照片, 1: 视频)
    private val _selectedTabIndex = MutableStateFlow(0)
    /**
     * Tab 0 shows server fileType 2 and tab 1 fileType 1; every reload below maps the tab to a
     * type this way.
     */
    val selectedTabIndex: StateFlow<Int> = _selectedTabIndex

    //素材数量
    private val _videoCount = MutableStateFlow(0)
    val videoCount: StateFlow<Int> = _videoCount

    private val _imageCount = MutableStateFlow(0)
    val imageCount: StateFlow<Int> = _imageCount

    //素材详情
    private val _materialName = MutableStateFlow("")
    val materialName: StateFlow<String> = _materialName

    private val _createTime = MutableStateFlow("")
    val createTime: StateFlow<String> = _createTime

    private val _remark = MutableStateFlow("")
    val remark: StateFlow<String> = _remark

    private val _coverFile = MutableStateFlow<MaterialFileEntity?>(null)
    val coverFile: StateFlow<MaterialFileEntity?> = _coverFile

    //分页
    private var currentPage: Int = 1
    private var pageSize: Int = 17
    /**
     * Server total for the tab now shown, copied from _imageCount or _videoCount; canLoadMore and
     * loadMore compare the shown list size with it.
     */
    private var totalCount: Int = 0
    /**
     * Pages received so far for each type, kept for the hidden tab too so selectTab can swap the
     * shown list without a request; page 1 replaces a cache and later pages append to it.
     */
    private var _imageFileList: List<MaterialFileEntity> = emptyList()
    private var _videoFileList: List<MaterialFileEntity> = emptyList()

    //上传文件进度
    private val _uploadPercentage = MutableStateFlow(0)
    val uploadPercentage: StateFlow<Int> = _uploadPercentage

    private val _isUploadDialogShow= MutableStateFlow(false)
    val isUploadDialogShow:StateFlow<Boolean> = _isUploadDialogShow

    //下拉刷新
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing
    //上拉加载更多
    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore
    //保存选中的素材文件夹ID
    private val _alumbumId = MutableStateFlow(0)
    val alumbumId: StateFlow<Int> = _alumbumId

    //当前批次总上传数量
    var currentBatchUploadCount = 0
    //当前批次已上传数量
    var currentBatchUploadedCount = 0

    /** The picked file of each upload, by its upload task id, so that a failed upload can be retried. */
    private val uploadUris = HashMap<String, Uri>()

    //已经选中的任务文件
    private val _taskPreviewFiles = MutableStateFlow<List<TaskFileItem>>(emptyList())
    val taskPreviewFiles = _taskPreviewFiles.asStateFlow()

    /**
     * Replaced whole on each emission of uploadManager.uploadTasks by the collector started in
     * init, keyed by upload task id; entries in _selectedTaskFiles carry the same id in
     * uploadTaskId.
     */
    internal val _taskUploadStates = MutableStateFlow<Map<String, UploadTaskEntity>>(emptyMap())
    val taskUploadStates = _taskUploadStates.asStateFlow()

    internal val _isInitialized = MutableStateFlow(false)
    val isInitialized: StateFlow<Boolean> = _isInitialized


    // 任务名称
    private val _taskName = MutableStateFlow("")
    val taskName: StateFlow<String> = _taskName

    // 任务描述
    private val _taskDetails = MutableStateFlow("")
    val taskDetails: StateFlow<String> = _taskDetails

    // 选中的订单
    private val _selectedOrder = MutableStateFlow<OrderNumberEntity?>(null)
    val selectedOrder: StateFlow<OrderNumberEntity?> = _selectedOrder

    // 选中的库别
    private val _selectedAlbum = MutableStateFlow<AlbumNumberEntity?>(null)
    val selectedAlbum: StateFlow<AlbumNumberEntity?> = _selectedAlbum

    // 订单下拉框是否展开
    private val _orderDropDownExpanded = MutableStateFlow(false)
    val orderDropDownExpanded: StateFlow<Boolean> = _orderDropDownExpanded

    // 库别下拉框是否展开
    private val _albumDropDownExpanded = MutableStateFlow(false)
    val albumDropDownExpanded: StateFlow<Boolean> = _albumDropDownExpanded

    // 显示成功对话框
    private val _showSuccessDialog = MutableStateFlow(false)
    val showSuccessDialog: StateFlow<Boolean> = _showSuccessDialog

    //手动刷新
    private val _isManualRefresh = MutableStateFlow(false)
    val isManualRefresh: StateFlow<Boolean> = _isManualRefresh

    val _isUploadingState = MutableStateFlow(false)
    /**
     * Set true whenever uploadFile adds a placeholder; the failure path clears it once the batch's
     * completions reach its total, and setisUploadingState sets it from outside.
     */
    val isUploadingState: StateFlow<Boolean> = _isUploadingState

    val _selectedTaskFiles = MutableStateFlow<List<TaskFileItem>>(emptyList())
    /**
     * Files chosen for the task, in the order they were added. Progress updates find their entry
     * by uploadTaskId, while remove and remark edits match by full data-class equality;
     * onConfimnAddTaskClick splits the list by sourceType.
     */
    val selectedTaskFiles: StateFlow<List<TaskFileItem>> = _selectedTaskFiles

    //是否加急
    private val _urgentHour = MutableStateFlow(0)
    /**
     * Sent unchanged in the add-task request; resetAllState puts it back to 0.
     */
    val urgentHour: StateFlow<Int> = _urgentHour

    // 备注编辑对话框
    private val _showRemarkDialog = MutableStateFlow(false)
    val showRemarkDialog: StateFlow<Boolean> = _showRemarkDialog

    // 当前编辑备注的文件
    private val _currentRemarkFile = MutableStateFlow<TaskFileItem?>(null)
    val currentRemarkFile: StateFlow<TaskFileItem?> = _currentRemarkFile

    // 备注输入框文本
    private val _remarkDialogText = MutableStateFlow("")
    val remarkDialogText: StateFlow<String> = _remarkDialogText

    init {
        // The three coroutines are independent: the first requests the album list, the second
        // mirrors upload tasks for as long as viewModelScope lives, and the third marks the view
        // model initialized.
        viewModelScope.launch { loadInitialData() }
        viewModelScope.launch {
            uploadManager.uploadTasks.collect { tasks -> _taskUploadStates.value = tasks.associateBy { it.id } }
        }
        viewModelScope.launch { _isInitialized.value = true }
    }

    /**
     * Only the album list loads at start; the files of an album load once one is chosen in
     * onTaskMaterialSelect.
     */
    internal fun loadInitialData() {
        getCloudFolderIdList()
    }

    /**
     * 获取云素材id列表
     */
    fun getCloudFolderIdList() {
        val scenicId = appStore.getCurrentScenicId()

        // The album list for the current scenic id replaces _albumList on success, which also
        // hides loading and ends a refresh; on failure the list stays as it was.
        handleResultWithData(
            flowResult = repository.getAvailableAlbumList(scenicId).flowOn(Dispatchers.IO).asResult(),
            onSuccess = { r: List<AlbumNumberEntity> ->
                _albumList.value = r
                hideLoading()
                _isRefreshing.value = false
            },
        )
    }

    /**
     *文件列表加载
     * 类型 1 表示视频  2表示图片
     */
    fun getMaterialFileList(type: Int, isLoading: Boolean = false, materialId: Int) {
        if (isLoading) {
            showLoading()
        }
        val scenicId = appStore.getCurrentScenicId()
        // page and size are captured for the request, but onSuccess reads currentPage again when
        // the reply arrives to choose between replacing and appending, so a change to currentPage
        // in between decides that choice.
        val page = currentPage
        val size = pageSize
        handleResultWithData(
            flowResult = repository.photographerMaterialFileLists(
                folderId = materialId,
                fileType = type,
                page = page,
                pageSize = size,
                scenicId = scenicId
            ).flowOn(Dispatchers.IO).asResult(),
            onSuccess = { r: ListResponse<MaterialFileEntity> ->
                val list = r.list
                if (type == 1) {
                    // The count and cache for the reply's type are updated whichever tab is shown.
                    _videoCount.value = r.total
                    _videoFileList = if (currentPage == 1) list else _videoFileList + list
                } else if (type == 2) {
                    _imageCount.value = r.total
                    _imageFileList = if (currentPage == 1) list else _imageFileList + list
                }

                if (_selectedTabIndex.value == 0 && type == 2) {
                    if (currentPage == 1)
                        _taskMaterialFileList.value = list
                    else
                        _taskMaterialFileList.value = _taskMaterialFileList.value + list
                    totalCount = _imageCount.value
                    _canLoadMore.value = _taskMaterialFileList.value.size < totalCount
                } else if (_selectedTabIndex.value == 1 && type == 1) {
                    if (currentPage == 1)
                        _taskMaterialFileList.value = list
                    else
                        _taskMaterialFileList.value = _taskMaterialFileList.value + list
                    totalCount = _videoCount.value
                    _canLoadMore.value = _taskMaterialFileList.value.size < totalCount
                }

                if (isLoading)
                    hideLoading()
                _isRefreshing.value = false
            },
            onFinally = {
                if (isLoading)
                    hideLoading()
                _isRefreshing.value = false
            }
        )
    }

    /**
     * 添加任务
     */
    fun onConfimnAddTaskClick(tname: String, details: String, orderNumber: String?) {
        // Name, details and order number come from the parameters rather than _taskName,
        // _taskDetails or _selectedOrder; the urgent hour and the files come from this view
        // model's state.
        showLoading()
        // Cloud entries without a cloudFile are sent with id 0, and upload entries with a null URL
        // or name are sent with empty strings; each list keeps selection order.
        val cloudList = _selectedTaskFiles.value
            .filter { it.sourceType == "cloud" }
            .map { com.dalnovik.follow.network.model.request.CloudFileItem(it.cloudFile?.id ?: 0, it.remark) }

        val uploadList = _selectedTaskFiles.value
            .filter { it.sourceType == "upload" }
            .map { com.dalnovik.follow.network.model.request.UploadFileItem(it.uploadFileUrl ?: "", it.uploadFileName ?: "", it.remark) }

        val addtaskRequest = AddTaskRequest(
            appStore.getCurrentScenicId(),
            tname,
            orderNumber,
            details,
            _urgentHour.value,
            cloudList,
            uploadList
        )
        // On success only loading ends and the success dialog opens; the form and files stay until
        // handleSuccessDialogChoice resets them or navigates back.
        handleResultWithData(
            flowResult = repository.addTask(addtaskRequest).flowOn(Dispatchers.IO).asResult(),
            onSuccess = {
                hideLoading()
                _showSuccessDialog.value = true
            },
            onError = { _, _ ->
                hideLoading()
            }
        )
    }

    /**
     * 删除素材
     */
    fun onTaskDeleteMaterialFile(material: MaterialFileEntity) {
        showLoading()
        // One file id is sent with the folder id in _taskMaterialId. On success the selected tab
        // reloads from page 1, with _isRefreshing passed as the loading flag; failures only end
        // loading.
        val fileIds = listOf(material.id)
        val materialFileDeleteRequest = MaterialFileDeleteRequest(
            fileIds,
            _taskMaterialId.value,
        )
        handleResultWithData(
            flowResult = repository.photographerMaterialFileDelete(materialFileDeleteRequest)
                .flowOn(Dispatchers.IO).asResult(),
            onSuccess = {
                currentPage = 1
                getMaterialFileList(
                    if (_selectedTabIndex.value == 0) 2 else 1,
                    _isRefreshing.value,
                    _alumbumId.value
                )
            },
            onError = { _, _ ->
                hideLoading()
            },
            onFinally = {
                hideLoading()
            }
        )
    }

    /**
     * 任务页面选择素材
     */

    fun onTaskMaterialSelect(album: AlbumNumberEntity) {
        // Choosing the album already shown does nothing. The ids are set before the request, so
        // repeat taps while it runs are ignored, and a failure puts _alumbumId back to 0 so the
        // same album can be chosen again.
        if (_alumbumId.value != album.id) {
            _alumbumId.value = album.id
            _taskMaterialId.value = album.id
            showLoading()
            val albumId = album.id
            // On success the details are stored, createTime is parsed as yyyy-MM-dd HH:mm:ss and
            // kept as its date part only (an empty value stays empty), and then images and videos
            // both load from page 1, images first.
            handleResultWithData(
                flowResult = repository.photographerMaterialDetails(albumId).flowOn(Dispatchers.IO).asResult(),
                onSuccess = { r: MaterialFolderEntity ->
                    _materialName.value = r.name
                    _createTime.value =
                        if (r.createTime.isEmpty()) "" else LocalDate.parse(
                            r.createTime,
                            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                        )
                            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                    _remark.value = r.remark
                    _coverFile.value = r.coverFile
                    currentPage = 1
                    getMaterialFileList(2, false, albumId)
                    getMaterialFileList(1, false, albumId)
                    _isRefreshing.value = false
                    hideLoading()
                },
                onError = { _, _ ->
                    _alumbumId.value = 0
                    hideLoading()
                }
            )
        }
    }

    /*
    选择文件后跳转
     */
    fun onTaskToPreview(uri: Uri?) {
        // targetId is the folder id now chosen; a null uri is sent as the string "null", since
        // toString on a nullable receiver gives that.
        toPage(
            "preview",
            args = mapOf(
                "targetId" to _taskMaterialId.value,
                "moduleType" to "task",
                "isMultiSelect" to false,
                "uris" to uri.toString()
            )
        )
    }

    /**
     * Opens the preview page of one material file already on the server, passing its id, URL and
     * type.
     */
    fun onTaskMaterialPreview(material: MaterialFileEntity) {
        toPage(
            "material/material_preview",
            args = mapOf(
                "id" to material.id,
                "fileUrl" to material.fileUrl,
                "fileType" to material.fileType
            )
        )
    }

    /**
     * 切换 Tab
     */
    fun selectTab(index: Int) {
        // Reselecting the current tab is a no-op. Otherwise the cached pages of the new tab are
        // shown without a request, and totalCount and canLoadMore follow that tab's count.
        if (_selectedTabIndex.value == index) return
        _selectedTabIndex.value = index
        if (_selectedTabIndex.value == 0) {
            _taskMaterialFileList.value = _imageFileList
            totalCount = _imageCount.value
        } else {
            _taskMaterialFileList.value = _videoFileList
            totalCount = _videoCount.value
        }
        _canLoadMore.value = _taskMaterialFileList.value.size < totalCount
    }

    fun refreshTaskMaterialFileList() {
        // Both caches are cleared and both types reload from page 1, videos first; the shown list
        // is replaced when the reply for the selected tab's type arrives.
        currentPage = 1
        _imageFileList = emptyList()
        _videoFileList = emptyList()
        getMaterialFileList(1, _isRefreshing.value, _alumbumId.value)
        getMaterialFileList(2, _isRefreshing.value, _alumbumId.value)
    }
    /*
    下拉刷新
     */
    fun pullRefresh() {
        currentPage = 1
        // _isRefreshing is set first and then passed as isLoading, so a pull also calls
        // showLoading; the load's onSuccess and onFinally clear it.
        _isRefreshing.value = true
        getMaterialFileList(
            if (_selectedTabIndex.value == 0) 2 else 1,
            _isRefreshing.value,
            _alumbumId.value
        )
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        // Stops once everything is loaded. currentPage must be set before the request, from the
        // items already shown, because the request and its append both read it.
        if (_taskMaterialFileList.value.size >= totalCount) return
        // Example: 34 rows shown with pageSize 17 gives 34 / 17 + 1 = page 3.
        currentPage = _taskMaterialFileList.value.size / pageSize + 1
        getMaterialFileList(
            if (_selectedTabIndex.value == 0) 2 else 1,
            _isRefreshing.value,
            _alumbumId.value
        )
    }

    /**
     * Holds the id, URL, text and type of the item whose remark the add-remark dialog edits, then
     * shows the dialog; hideAddRemarkDialog only hides it and keeps these values.
     */
    fun showAddRemarkDialog(id: Int, url: String, content: String, type: Int) {
        _AddRemarkId.value = id
        _AddRemarkUrl.value = url
        _AddRemarkContent.value = content
        _AddRemarkType.value = type
        _isAddRemarkVisible.value = true
    }

    fun hideAddRemarkDialog() {
        _isAddRemarkVisible.value = false
    }

    fun updateImageRemark(id: Int, tempRemark: String) {
        // Text is trimmed, so whitespace-only input is sent as an empty remark. After a successful
        // save, pullRefresh reloads the selected tab from page 1 so the new remark shows.
        val remark = if (tempRemark.isNotEmpty()) tempRemark.trim() else ""
        showLoading()
        handleResultWithData(
            flowResult = repository.updateImageRemark(id, remark).flowOn(Dispatchers.IO).asResult(),
            onSuccess = {
                hideLoading()
                pullRefresh()
            },
            onError = { _, _ ->
                hideLoading()
            }
        )
    }

    fun setisUploadingState(flag:Boolean) {
        _isUploadingState.value = flag
    }

    /**
     * 添加上传文件
     */
    fun addUploadFile(fileUrl: String, fileName: String, uploadTaskId: String? = null) {
        // Adds a file that is already on the server as finished, at progress 100, without starting
        // an upload; without an uploadTaskId it matches no progress update and cannot be retried.
        val item = TaskFileItem(
            sourceType = "upload",
            uploadFileUrl = fileUrl,
            uploadFileName = fileName,
            isUploading = false,
            uploadProgress = 100,
            uploadTaskId = uploadTaskId
        )
        _selectedTaskFiles.value = _selectedTaskFiles.value + item
    }

    /**
     * 上传文件
     */
    fun uploadFile(uri: Uri, isImage: Boolean, totalCount: Int = 1, currentIndex: Int = 0) {
        // 从 Uri 获取文件名、大小
        val fileInfo = resolveFileMeta(uri)
        // An unreadable file is skipped before any placeholder, counter or uri entry is made.
        if (fileInfo == null) {
            Toaster.show("无法读取文件信息")
            return
        }

        val (fileName, fileSize) = fileInfo

        // 首张图片时更新批次信息
        if (currentIndex == 0) {
            // Only index 0 starts a new batch, which is why retryUpload passes index 1 to keep the
            // current totals.
            currentBatchUploadCount = totalCount
            currentBatchUploadedCount = 0
        }

        // A UUID without dashes gives 32 hex characters, new for every attempt, so a retry gets a
        // new id.
        val uploadTaskId = java.util.UUID.randomUUID().toString().replace("-", "")
        // Image 2 and video 1 are the same codes that getMaterialFileList sends as fileType.
        val fileType = if (isImage) 2 else 1
        // filePath holds the uri string, not a file system path; the same uri is kept in
        // uploadUris for retries.
        val backupPath = uri.toString()
        val scenicId = appStore.getCurrentScenicId()

        // The upload goes into the folder chosen now through _taskMaterialId and starts as
        // PENDING.
        val uploadTaskEntity = UploadTaskEntity(
            id = uploadTaskId,
            fileName = fileName,
            fileType = fileType,
            fileSize = fileSize,
            filePath = backupPath,
            scenicId = scenicId,
            folderId = _taskMaterialId.value,
            status = UploadStatus.PENDING,
            moduleType = "task_upload"
        )

        // 立即添加占位条目
        val customFile = TaskFileItem(
            sourceType = "upload",
            uploadFileUrl = "",
            uploadFileName = fileName,
            uploadFileType = if (isImage) 2 else 1,
            uploadTaskId = uploadTaskId,
            isUploading = true
        )
        // The placeholder goes to the end of the list with an empty URL and isUploading true, so
        // it shows before the upload starts; progress below finds it by uploadTaskId.
        _selectedTaskFiles.value += customFile
        _isUploadingState.value = true

        uploadUris[uploadTaskId] = uri

        // 执行上传
        viewModelScope.launch {
            // The placeholder and counter updates below run only after the upload returns.
            var uploadedUrl = ""
            // Error messages from the upload are toasted, and each progress value is written into
            // the entry whose uploadTaskId matches; if that entry was removed meanwhile, the
            // updates match nothing.
            val uploaded = uploadManager.uploadOnlyTask(uploadTaskEntity, { _, url -> uploadedUrl = url }, { Toaster.show(it) }, { progress ->
                _selectedTaskFiles.value = _selectedTaskFiles.value.map {
                    if (it.uploadTaskId == uploadTaskId) it.copy(uploadProgress = progress) else it
                }
            })
            // isUploading ends for both outcomes, so a failed entry stays in the list, not
            // uploading, ready for retryUpload.
            _selectedTaskFiles.value = _selectedTaskFiles.value.map {
                if (it.uploadTaskId == uploadTaskId) it.copy(isUploading = false) else it
            }
            // A success stores the URL and counts it (opening the remark dialog for a single upload);
            // a failure only counts. totalCount here is this method's parameter, which shadows the
            // paging property. For a batch of 3, uploading ends after the third completion.
            if (uploaded) onUploadSuccess(uploadTaskId, totalCount, uploadedUrl)
            else if (++currentBatchUploadedCount >= totalCount) _isUploadingState.value = false
        }
    }

    /** Uploads a failed file again from the file it was picked from; the failed entry leaves the list. */
    fun retryUpload(file: TaskFileItem) {
        // Only entries whose picked uri is still in uploadUris can be retried; for others the call
        // returns with no change.
        val uri = uploadUris[file.uploadTaskId] ?: return
        removeTaskFile(file)
        // The failed attempt was already counted, so one is taken off before the new attempt
        // counts again. Example: in a batch of 3 with one failure, the count reaches 3 and
        // uploading ends; a retry brings it to 2, and a failed retry brings it back to 3.
        currentBatchUploadedCount--
        uploadFile(uri, file.uploadFileType == 2, currentBatchUploadCount, 1)
    }

    /**
     * 选择本地文件
     */
    fun selectLocalFile(activity: Activity, type: Int) {
        // Type 1 picks images and any other value picks videos; the same test decides isImage for
        // each upload.
        val mediaType = when (type) {
            1 -> MediaType.IMAGE
            else -> MediaType.VIDEO
        }
        // 选择结果逐个上传
        val callback = object : OnResultListener {
            override fun onResult(
                data: List<Uri>,
                total: Int,
                succ: Int,
                fail: Int,
                originCount: Int
            ) {
                // Files that could not be picked are only reported; the ones that were picked
                // still upload.
                if (fail > 0) {
                    Toaster.show("部分文件选择失败，请重新选择")
                }

                // Each picked uri starts its own upload at once, concurrently with the others;
                // index 0 resets the batch counters with data.size as the total.
                data.forEachIndexed { index, uri ->
                    uploadFile(uri, type == 1, data.size, index)
                }
            }
        }
        ToastUtils.launch(activity, mediaType, 50, true, callback, null)
    }

    /**
     * 更新任务名称
     */
    fun updateTaskName(name: String) {
        _taskName.value = name
    }

    /**
     * 更新任务描述
     */
    fun updateTaskDetails(details: String) {
        _taskDetails.value = details
    }

    /**
     * 选择订单
     */
    fun setSelectedOrder(order: OrderNumberEntity?) {
        _selectedOrder.value = order
    }

    /**
     * 选择库别
     */
    fun setSelectedAlbum(album: AlbumNumberEntity?) {
        _selectedAlbum.value = album
    }

    /**
     * 设置库别下拉框展开状态
     */
    fun setAlbumDropDownExpanded(expanded: Boolean) {
        _albumDropDownExpanded.value = expanded
    }

    /**
     * 设置订单下拉框展开状态
     */
    fun setOrderDropDownExpanded(expanded: Boolean) {
        _orderDropDownExpanded.value = expanded
    }

    /**
     * 成功对话框选择
     * @param continueAdding true=继续添加, false=返回上一页
     */
    fun handleSuccessDialogChoice(continueAdding: Boolean, navController: NavHostController) {
        // Continuing clears the form and reloads the albums; otherwise the screen is popped. The
        // dialog closes in both cases.
        if (continueAdding) {
            resetAllState()
        } else {
            navController.popBackStack()
        }
        _showSuccessDialog.value = false
    }

    /**
     * 重置所有状态
     * 继续添加任务时清除所有输入
     */
    fun resetAllState() {
        // 清除任务表单输入
        _taskName.value = ""
        _taskDetails.value = ""
        _selectedOrder.value = null
        _selectedAlbum.value = null

        // 清除素材数据
        _alumbumId.value = 0
        // With _alumbumId back at 0, any album passes the same-id check in onTaskMaterialSelect
        // again. currentPage and the batch counters are not reset here; the next album choice and
        // the next batch's first file set them.
        _taskMaterialId.value = 0
        _taskMaterialFileList.value = emptyList()
        _imageFileList = emptyList()
        _videoFileList = emptyList()
        _imageCount.value = 0
        _videoCount.value = 0
        _selectedTabIndex.value = 0

        // 关闭成功对话框
        _showSuccessDialog.value = false
        // Uploads still running keep sending progress by uploadTaskId, which now matches no entry.
        _selectedTaskFiles.value = emptyList()
        _urgentHour.value = 0

        // 重新加载素材文件夹列表
        getCloudFolderIdList()
    }

    fun setSelectedOrderNumber(orderNumber: String) {
        // Wraps a bare order number in an OrderNumberEntity whose second field is empty.
        _selectedOrder.value = OrderNumberEntity(orderNumber, "")
    }

    fun setManualRefreshBoolean(status: Boolean)
    {
        _isManualRefresh.value = status
    }

    fun removeTaskFile(file: TaskFileItem) {
        // Removes every entry equal to file in all fields, so an entry changed since file was
        // read, for example by a progress update, is not removed.
        _selectedTaskFiles.value = _selectedTaskFiles.value.filter { it != file }
    }

    fun setUrgentHour(hour: Int) {
        _urgentHour.value = hour
    }

    /**
     * 显示备注编辑对话框
     */
    fun showRemarkDialog(file: TaskFileItem) {
        // The dialog edits a copy of file taken now; saveRemark later finds the list entry by
        // equality with it.
        _currentRemarkFile.value = file
        _remarkDialogText.value = file.remark
        _showRemarkDialog.value = true
    }

    /**
     * 隐藏备注编辑对话框
     */
    fun hideRemarkDialog() {
        _showRemarkDialog.value = false
        _currentRemarkFile.value = null
        _remarkDialogText.value = ""
    }

    /**
     * 更新备注对话框文本
     */
    fun updateRemarkDialogText(text: String) {
        _remarkDialogText.value = text
    }

    /**
     * 保存备注
     */
    fun saveRemark() {
        val file = _currentRemarkFile.value ?: return
        // Must run before hideRemarkDialog, which clears the file and text read here.
        updateFileRemark(file, _remarkDialogText.value)
        hideRemarkDialog()
    }

    /**
     * 更新文件备注
     */
    fun updateFileRemark(file: TaskFileItem, remark: String) {
        // Matching is by full equality, so if the entry changed after it was read (progress, state
        // or remark), no entry is updated and the remark is dropped.
        _selectedTaskFiles.value = _selectedTaskFiles.value.map {
            if (it == file) it.copy(remark = remark) else it
        }
    }

    /**
     * 批量添加云端文件
     */
    fun addCloudFiles(files: List<com.dalnovik.follow.network.model.entity.CloudFileEntity>) {
        // New files are checked only against cloud entries already selected; two files with the
        // same id in one call are both added.
        val existing = _selectedTaskFiles.value
            .filter { it.sourceType == "cloud" }
            .mapNotNull { it.cloudFile?.id }
            .toSet()
        val newItems = files
            .filter { it.id !in existing }
            .map { TaskFileItem(sourceType = "cloud", cloudFile = it) }
        if (newItems.isNotEmpty()) {
            _selectedTaskFiles.value = _selectedTaskFiles.value + newItems
            // 单个文件立即弹窗
            if (newItems.size == 1) {
                // A single new file opens the remark dialog at once; several files are added
                // without it.
                showRemarkDialog(newItems[0])
            }
        }
    }

    /**
     * 从 Uri 解析文件信息
     * @return Pair(fileName, fileSize) 或 null 表示失败
     */
    private fun resolveFileMeta(uri: Uri): Pair<String, Long>? {
        return try {
            when (uri.scheme) {
                "content" -> {
                    // For content uris the name and size come from the provider's OpenableColumns,
                    // starting from "unknown" and -1 when a column is missing or null.
                    val cr = context.contentResolver
                    var name = "unknown"
                    var size = -1L
                    val cursor = cr.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
                    cursor?.use {
                        if (it.moveToFirst()) {
                            val nameIdx = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            if (nameIdx >= 0 && !it.isNull(nameIdx)) name = it.getString(nameIdx)
                            val sizeIdx = it.getColumnIndex(OpenableColumns.SIZE)
                            if (sizeIdx >= 0 && !it.isNull(sizeIdx)) size = it.getLong(sizeIdx)
                        }
                    }
                    // 大小未知时用 FileDescriptor 兜底
                    if (size <= 0) {
                        // A size that is still 0 or unknown falls back to the asset descriptor's
                        // length; any error there is ignored and the size stays unknown.
                        try {
                            cr.openAssetFileDescriptor(uri, "r")?.use { afd ->
                                val l = afd.length
                                if (l > 0) size = l
                            }
                        } catch (_: Throwable) {}
                    }
                    // An unknown size is reported as 0.
                    Pair(name, size.coerceAtLeast(0L))
                }
                "file", "", null -> {
                    val path = uri.path ?: uri.toString().removePrefix("file://")
                    val file = File(path)
                    // A missing file still yields a result, with the last path segment as name and
                    // size 0, so the upload goes ahead.
                    if (file.exists()) Pair(file.name, file.length()) else Pair(path.substringAfterLast('/'), 0L)
                }
                else -> {
                    // Any other scheme is read the same way, without removing a prefix.
                    val path = uri.path ?: uri.toString()
                    val file = File(path)
                    if (file.exists()) Pair(file.name, file.length()) else Pair(path.substringAfterLast('/'), 0L)
                }
            }
        } catch (e: Exception) {
            // Any exception in either branch is logged and gives null, which makes uploadFile
            // toast and skip the file.
            Log.e("TaskAddViewModel", "解析文件信息失败: ${e.message}")
            null
        }
    }

    suspend fun uploadFile(task: UploadTaskEntity, taskId: String, totalCount: Int) {
        uploadManager.uploadOnlyTask(
            task,
            { startTaskId, url ->
            },
            { message ->
            },
            { progress ->
            }
        )
    }
}
