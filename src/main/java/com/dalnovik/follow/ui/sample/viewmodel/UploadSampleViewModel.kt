/*
 * Holds the upload-sample form as StateFlows that the screen collects, and turns user actions into
 * uploads and network calls. Picked files become UploadedMediaItem entries marked as uploading.
 * upload then builds an UploadTaskEntity for UploadManager and rewrites each entry as progress,
 * success or failure arrive, while a shared dialog state tells which file is uploading. Choosing a
 * scenic resets the spot and project and loads that scenic's spots and a paged project list.
 * uploadSample checks the form, requires every OSS address to be filled, and sends one
 * UploadMaterialRequest.
 */
package com.dalnovik.follow.ui.sample.viewmodel

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.model.request.FileSize
import com.dalnovik.follow.network.model.request.MediaItem
import com.dalnovik.follow.network.model.request.UploadMaterialRequest
import com.dalnovik.follow.network.model.response.ProjectItem
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.MediaPicker
import com.dalnovik.follow.utils.MediaType
import com.dalnovik.follow.utils.ToastUtils
import com.hjq.toast.Toaster
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 上传样片：标题、媒体类型、素材（上传到 OSS）、封面、关联景区 / 景点 / 项目，提交为素材类型 2（样片，样片列表按此类型读取）。
 */
class UploadSampleViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val netWorkRepository: NetWorkRepository,
    private val appStoreDataSource: AppStoreDataSource,
    private val uploadManager: UploadManager,
    private val context: Context
) : BaseViewModel(navigator, appState) {

    private val _albumName = MutableStateFlow("")
    val albumName: StateFlow<String> = _albumName

    /** [MEDIA_IMAGE] or [MEDIA_VIDEO], the file types the upload tasks use. */
    private val _mediaType = MutableStateFlow(MEDIA_IMAGE)
    val mediaType: StateFlow<Int> = _mediaType

    private val _materials = MutableStateFlow<List<UploadedMediaItem>>(emptyList())
    val materials: StateFlow<List<UploadedMediaItem>> = _materials

    private val _coverImage = MutableStateFlow<UploadedMediaItem?>(null)
    val coverImage: StateFlow<UploadedMediaItem?> = _coverImage

    private val _scenicList = MutableStateFlow<List<ScenicInfo>>(emptyList())
    val scenicList: StateFlow<List<ScenicInfo>> = _scenicList
    private val _selectedScenic = MutableStateFlow<ScenicInfo?>(null)
    val selectedScenic: StateFlow<ScenicInfo?> = _selectedScenic

    private val _scenicSpotList = MutableStateFlow<List<ScenicSpotItem>>(emptyList())
    val scenicSpotList: StateFlow<List<ScenicSpotItem>> = _scenicSpotList
    private val _selectedScenicSpot = MutableStateFlow<ScenicSpotItem?>(null)
    val selectedScenicSpot: StateFlow<ScenicSpotItem?> = _selectedScenicSpot

    private val _projectList = MutableStateFlow<List<ProjectItem>>(emptyList())
    val projectList: StateFlow<List<ProjectItem>> = _projectList
    private val _selectedProject = MutableStateFlow<ProjectItem?>(null)
    val selectedProject: StateFlow<ProjectItem?> = _selectedProject

    private val _isMediaTypeDropdownExpanded = MutableStateFlow(false)
    val isMediaTypeDropdownExpanded: StateFlow<Boolean> = _isMediaTypeDropdownExpanded
    private val _isScenicDropdownExpanded = MutableStateFlow(false)
    val isScenicDropdownExpanded: StateFlow<Boolean> = _isScenicDropdownExpanded
    private val _isScenicSpotDropdownExpanded = MutableStateFlow(false)
    val isScenicSpotDropdownExpanded: StateFlow<Boolean> = _isScenicSpotDropdownExpanded
    private val _isProjectDropdownExpanded = MutableStateFlow(false)
    val isProjectDropdownExpanded: StateFlow<Boolean> = _isProjectDropdownExpanded

    /**
     * Message and progress of the current upload, or null when none is shown. It is set at the
     * start of each file and cleared when a batch or cover upload ends.
     */
    private val _uploadDialogState = MutableStateFlow<UploadDialogState?>(null)
    val uploadDialogState: StateFlow<UploadDialogState?> = _uploadDialogState

    /**
     * True while a project page request is outstanding; loadMoreProjects starts no other request
     * until onComplete clears it.
     */
    var projectIsLoading = false
    private var projectPage = 1
    /**
     * Total reported by the last project response. It is 0 before any response arrives, so
     * loadMoreProjects does nothing until the first page has loaded.
     */
    private var projectTotal = 0

    init {
        netWorkRepository.getScenicListAll().asResult().handleResultWithData(onSuccess = { _scenicList.value = it.list })
    }

    fun updateAlbumName(name: String) { _albumName.value = name }

    fun toggleMediaTypeDropdown() { _isMediaTypeDropdownExpanded.value = !_isMediaTypeDropdownExpanded.value }

    /** The materials are all of one type, so changing it drops those picked. */
    fun selectMediaType(type: Int) {
        // The menu closes even when the same type is picked again; only a real change empties the
        // materials.
        _isMediaTypeDropdownExpanded.value = false
        if (type == _mediaType.value) return
        _mediaType.value = type
        _materials.value = emptyList()
    }

    fun selectMaterials(activity: Activity) {
        // The picker type follows the current media type and allows up to 9 files per pick. The
        // paths go to addMaterials, and the second callback does nothing.
        ToastUtils.launch(
            activity = activity,
            mediaType = if (_mediaType.value == MEDIA_VIDEO) MediaType.VIDEO else MediaType.IMAGE,
            maxSelectCount = 9,
            callback = MediaPicker.paths({ paths -> addMaterials(paths) }, {})
        )
    }

    fun selectCoverImage(activity: Activity) {
        // The cover is always a single image, whatever the media type; an empty path list leaves
        // the cover unchanged.
        ToastUtils.launch(activity = activity, mediaType = MediaType.IMAGE, maxSelectCount = 1,
            callback = MediaPicker.paths({ paths -> paths.firstOrNull()?.let(::setCoverImage) }, {}))
    }

    /** Picked files are uploaded one after another; each keeps its OSS address. */
    fun addMaterials(paths: List<String>) {
        if (paths.isEmpty()) return
        // New entries are appended after the existing ones, so the upload of paths[offset] targets
        // index start + offset. For example, with 2 materials and 3 new paths the uploads target
        // indices 2, 3 and 4.
        val start = _materials.value.size
        _materials.value = _materials.value + paths.map { mediaItem(it).copy(isUploading = true) }
        viewModelScope.launch {
            paths.indices.forEach { offset ->
                _uploadDialogState.value = UploadDialogState("正在上传素材(${offset + 1}/${paths.size})", 0)
                // An index that is no longer in the list is skipped. The update replaces only the
                // entry at that index and leaves the others untouched.
                upload(_materials.value.getOrNull(start + offset) ?: return@forEach) { change ->
                    _materials.value = _materials.value.mapIndexed { i, item -> if (i == start + offset) change(item) else item }
                }
            }
            _uploadDialogState.value = null
        }
    }

    fun setCoverImage(path: String) {
        // The cover entry is replaced before the upload starts, so upload's identity check against
        // the current cover finds this item.
        _coverImage.value = mediaItem(path).copy(isUploading = true)
        viewModelScope.launch {
            _uploadDialogState.value = UploadDialogState("正在上传封面", 0)
            // Changes apply only while a cover is still set; after deleteCoverImage they are
            // dropped.
            upload(_coverImage.value!!) { change -> _coverImage.value = _coverImage.value?.let(change) }
            _uploadDialogState.value = null
        }
    }

    private suspend fun upload(item: UploadedMediaItem, update: ((UploadedMediaItem) -> UploadedMediaItem) -> Unit) {
        // The file type is MEDIA_IMAGE when item is the very object held as cover (identity, not
        // equality), otherwise the form's media type. scenicId comes from the stored current
        // scenic, not from the one chosen in the form.
        val task = UploadTaskEntity(
            id = UUID.randomUUID().toString(), fileName = item.originalName,
            fileType = if (item === _coverImage.value) MEDIA_IMAGE else _mediaType.value,
            fileSize = item.size, filePath = item.localPath, scenicId = appStoreDataSource.getCurrentScenicId(),
            folderId = 0, moduleType = "sample"
        )
        // Success stores the OSS address and marks 100%; the filled ossUrl is what uploadSample
        // checks for.
        uploadManager.uploadOnlyTask(task, { _, url ->
            update { it.copy(ossUrl = url, isUploading = false, uploadProgress = 100) }
        }, { message ->
            Toaster.show("上传失败: $message")
            // Failure keeps ossUrl empty, so the item stays in the list and uploadSample refuses
            // to submit until the item is removed.
            update { it.copy(isUploading = false, uploadProgress = 0) }
        }, { progress ->
            update { it.copy(uploadProgress = progress) }
            // The item gets the raw progress value; only the dialog's copy is clamped to 0..100,
            // and only while a dialog is shown.
            _uploadDialogState.value = _uploadDialogState.value?.copy(progress = progress.coerceIn(0, 100))
        })
    }

    private fun mediaItem(path: String): UploadedMediaItem {
        val file = File(path)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        // When the file is not a decodable image, such as a video, BitmapFactory leaves -1 in the
        // bounds, so width and height fall back to 0.
        return UploadedMediaItem(Uri.fromFile(file), path, file.name, file.length(), maxOf(bounds.outWidth, 0), maxOf(bounds.outHeight, 0))
    }

    fun deleteMaterial(index: Int) {
        _materials.value = _materials.value.filterIndexed { i, _ -> i != index }
    }

    fun deleteCoverImage() { _coverImage.value = null }

    fun toggleScenicDropdown() { _isScenicDropdownExpanded.value = !_isScenicDropdownExpanded.value }

    /** A new scenic clears the spot and project chosen under the old one and loads its own. */
    fun selectScenic(scenic: ScenicInfo) {
        _isScenicDropdownExpanded.value = false
        // Picking the same scenic again (matched by id) only closes the menu and keeps the spot,
        // the project and their lists.
        if (scenic.id == _selectedScenic.value?.id) return
        _selectedScenic.value = scenic
        _selectedScenicSpot.value = null
        _selectedProject.value = null
        _scenicSpotList.value = emptyList()
        _projectList.value = emptyList()
        // Spots load for the new scenic, and the project list starts again from page 1.
        netWorkRepository.scenicSpotListAll(scenic.id.toString()).asResult()
            .handleResultWithData(onSuccess = { _scenicSpotList.value = it.list })
        projectPage = 1
        loadProjects()
    }

    fun toggleScenicSpotDropdown() { _isScenicSpotDropdownExpanded.value = !_isScenicSpotDropdownExpanded.value }

    fun selectScenicSpot(spot: ScenicSpotItem) {
        _selectedScenicSpot.value = spot
        _isScenicSpotDropdownExpanded.value = false
    }

    fun toggleProjectDropdown() { _isProjectDropdownExpanded.value = !_isProjectDropdownExpanded.value }

    fun selectProject(project: ProjectItem) {
        _selectedProject.value = project
        _isProjectDropdownExpanded.value = false
    }

    fun loadMoreProjects() {
        // Example: with a total of 23 and 20 loaded, it moves to page 3. With all 23 loaded, or
        // while a request is running, nothing happens.
        if (projectIsLoading || _projectList.value.size >= projectTotal) return
        projectPage += 1
        loadProjects()
    }

    private fun loadProjects() {
        // Without a selected scenic nothing is requested, and the loading flag stays as it was.
        val scenic = _selectedScenic.value ?: return
        projectIsLoading = true
        // The page is captured so that the result replaces the list for page 1 and is appended for
        // later pages.
        val page = projectPage
        netWorkRepository.getProjectList(page, PROJECT_PAGE_SIZE, scenic.id.toString()).asResult().handleResultWithData(
            onSuccess = {
                projectTotal = it.total
                _projectList.value = if (page == 1) it.list else _projectList.value + it.list
            },
            onComplete = { projectIsLoading = false }
        )
    }

    fun uploadSample() {
        val materials = _materials.value
        val cover = _coverImage.value
        val spot = _selectedScenicSpot.value
        // Checks run in this order and only the first failure is shown. For example, a title with
        // no materials gives 请添加素材 even if the cover is missing too.
        val missing = when {
            _albumName.value.isBlank() -> "请输入标题"
            materials.isEmpty() -> "请添加素材"
            cover == null -> "请上传封面"
            spot == null -> "请选择关联景点"
            materials.any { it.ossUrl.isEmpty() } || cover.ossUrl.isEmpty() -> "素材上传中，请稍候"
            else -> null
        }
        if (missing != null) {
            Toaster.show(missing)
            return
        }
        // Width and height come from mediaItem's bounds decoding, so video entries carry 0×0. The
        // project is optional and is sent as null when none is chosen.
        val request = UploadMaterialRequest(
            name = _albumName.value,
            type = SAMPLE_TYPE,
            mediaType = _mediaType.value.toString(),
            mediaList = materials.map { MediaItem(it.originalName, it.ossUrl, it.size, FileSize(it.width, it.height)) },
            coverUrl = cover!!.ossUrl,
            coverSize = cover.size.toString(),
            scenicSpotId = spot!!.id,
            materialTag = "",
            projectId = _selectedProject.value?.id
        )
        netWorkRepository.uploadMaterial(request).asResult().handleResultWithData(
            showLoading = true,
            onSuccess = {
                Toaster.show("提交成功")
                navigateBack(mapOf("refresh" to true))
            }
        )
    }

    companion object {
        /**
         * MEDIA_VIDEO and MEDIA_IMAGE also serve as the upload task's file types and, as strings,
         * as the request's mediaType.
         */
        const val MEDIA_VIDEO = 1
        const val MEDIA_IMAGE = 2
        private const val SAMPLE_TYPE = "2"
        private const val PROJECT_PAGE_SIZE = 10
    }
}
