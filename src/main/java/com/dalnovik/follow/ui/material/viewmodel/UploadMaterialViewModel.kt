/*
 * Backs the material upload form with one state flow per field, each exposed read-only. Picking a
 * file uploads it straight away: pick opens the media picker, and upload measures each file and
 * pushes it through UploadManager while the shared upload dialog shows progress. Only a successful
 * upload adds the item to the form. uploadMaterial then runs checkForm, which turns the form into
 * a request of names, OSS URLs and sizes, and goes back with a refresh flag on success. Protected
 * flows and checkForm let a subclass prefill and resubmit the same form.
 */
package com.dalnovik.follow.ui.material.viewmodel

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.model.request.FileSize
import com.dalnovik.follow.network.model.request.MediaItem
import com.dalnovik.follow.network.model.request.UploadMaterialRequest
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.MediaType
import com.dalnovik.follow.utils.PickedMedia
import com.dalnovik.follow.utils.ToastUtils
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * 上传素材：名称、景点、媒体类型（0 图片 / 1 视频）、素材文件、封面与标签。文件经 [UploadManager]
 * 直传 OSS，提交时把 OSS 地址随表单发给后端。[EditMaterialViewModel] 沿用同一表单。
 */
open class UploadMaterialViewModel(
    navigator: AppNavigator,
    appState: AppState,
    protected val netWorkRepository: NetWorkRepository,
    private val appStoreDataSource: AppStoreDataSource,
    private val uploadManager: UploadManager,
    private val androidContext: Context,
) : BaseViewModel(navigator, appState) {

    /**
     * Flows a subclass must fill are protected; dropdown, dialog and input state stays private.
     */
    protected val _materialName = MutableStateFlow("")
    val materialName: StateFlow<String> = _materialName
    protected val _scenicSpots = MutableStateFlow<List<ScenicSpotItem>>(emptyList())
    val scenicSpots: StateFlow<List<ScenicSpotItem>> = _scenicSpots
    protected val _selectedScenicSpot = MutableStateFlow<ScenicSpotItem?>(null)
    val selectedScenicSpot: StateFlow<ScenicSpotItem?> = _selectedScenicSpot
    private val _isScenicSpotDropdownShow = MutableStateFlow(false)
    val isScenicSpotDropdownShow: StateFlow<Boolean> = _isScenicSpotDropdownShow
    /**
     * Form index: 0 is image and 1 is video; checkForm sends it plus one.
     */
    protected val _selectedMediaType = MutableStateFlow(0)
    val selectedMediaType: StateFlow<Int> = _selectedMediaType
    private val _isMediaTypeDropdownShow = MutableStateFlow(false)
    val isMediaTypeDropdownShow: StateFlow<Boolean> = _isMediaTypeDropdownShow
    protected val _mediaList = MutableStateFlow<List<UploadedMediaItem>>(emptyList())
    val mediaList: StateFlow<List<UploadedMediaItem>> = _mediaList
    protected val _coverImage = MutableStateFlow<UploadedMediaItem?>(null)
    val coverImage: StateFlow<UploadedMediaItem?> = _coverImage
    protected val _tags = MutableStateFlow<List<MaterialTag>>(emptyList())
    val tags: StateFlow<List<MaterialTag>> = _tags
    private val _tagInput = MutableStateFlow("")
    val tagInput: StateFlow<String> = _tagInput
    private val _tagToDelete = MutableStateFlow<MaterialTag?>(null)
    val tagToDelete: StateFlow<MaterialTag?> = _tagToDelete
    private val _isDeleteTagDialogShow = MutableStateFlow(false)
    val isDeleteTagDialogShow: StateFlow<Boolean> = _isDeleteTagDialogShow
    private val _uploadDialogState = MutableStateFlow(UploadDialogState(visible = false, title = "", progress = 0))
    val uploadDialogState: StateFlow<UploadDialogState> = _uploadDialogState

    init {
        // Spots are loaded for the current scenic area held in the data store.
        handleResultWithData(
            netWorkRepository.scenicSpotListAll(appStoreDataSource.currentScenicId).asResult(),
            onSuccess = { data ->
                _scenicSpots.value = data.list
                // An edited material's spot may have been set by id before the list arrived.
                _selectedScenicSpot.update { spot -> spot?.let { data.list.find { it.id == spot.id } ?: spot } }
            },
        )
    }

    fun updateMaterialName(name: String) { _materialName.value = name }

    fun toggleScenicSpotDropdown() { _isScenicSpotDropdownShow.value = !_isScenicSpotDropdownShow.value }

    fun selectScenicSpot(spot: ScenicSpotItem) {
        _selectedScenicSpot.value = spot
        _isScenicSpotDropdownShow.value = false
    }

    fun toggleMediaTypeDropdown() { _isMediaTypeDropdownShow.value = !_isMediaTypeDropdownShow.value }

    /** Files of the other type no longer fit the material, so a new type clears them. */
    fun selectMediaType(type: Int) {
        // Choosing the type already selected keeps the files; switching from 0 to 1 empties the
        // list.
        if (type != _selectedMediaType.value) _mediaList.value = emptyList()
        _selectedMediaType.value = type
        _isMediaTypeDropdownShow.value = false
    }

    /**
     * Only the free slots are offered: with 3 files chosen, the picker allows 9 - 3 = 6. Items are
     * appended as their uploads succeed, so the list follows completion order, not picking order.
     */
    fun selectMaterials(activity: Activity) = pick(
        activity, if (_selectedMediaType.value == 1) MediaType.VIDEO else MediaType.IMAGE, MAX_MEDIA - _mediaList.value.size,
    ) { item -> _mediaList.update { it + item } }

    fun selectCoverImage(activity: Activity) = pick(activity, MediaType.IMAGE, 1) { item -> _coverImage.value = item }

    /**
     * Removal is by position; an index outside the list leaves it unchanged.
     */
    fun deleteMaterial(index: Int) = _mediaList.update { list -> list.filterIndexed { i, _ -> i != index } }

    fun deleteCoverImage() { _coverImage.value = null }

    fun updateTagInput(text: String) { _tagInput.value = text }

    /** The server creates the tag and answers with its id; a name already added is not sent again. */
    fun addTag() {
        // Input is trimmed before the empty and duplicate checks, so " a " matches an existing tag
        // "a".
        val name = _tagInput.value.trim()
        if (name.isEmpty()) return Toaster.show("请输入标签")
        if (_tags.value.any { it.name == name }) return Toaster.show("标签已存在")
        handleResultWithData(
            netWorkRepository.addMaterialTag(name).asResult(),
            onSuccess = { data ->
                val id = (data as? JsonObject)?.get("id")?.jsonPrimitive?.intOrNull ?: 0
                _tags.update { it + MaterialTag(id, name) }
                _tagInput.value = ""
            },
        )
    }

    fun showDeleteTagDialog(tag: MaterialTag) {
        _tagToDelete.value = tag
        _isDeleteTagDialogShow.value = true
    }

    fun confirmDeleteTag() {
        // Nothing is removed when no tag was chosen, but the dialog still closes.
        _tagToDelete.value?.let { tag -> _tags.update { it - tag } }
        cancelDeleteTag()
    }

    fun cancelDeleteTag() {
        _tagToDelete.value = null
        _isDeleteTagDialogShow.value = false
    }

    fun uploadMaterial() {
        val form = checkForm() ?: return
        // The loading overlay shown here is hidden again in onFinally.
        showLoading()
        handleResultWithData(
            netWorkRepository.uploadMaterial(
                UploadMaterialRequest(form.name, "1", form.mediaType, form.media, form.cover.ossUrl, form.cover.size.toString(),
                    form.spot.id, materialTag = form.tags),
            ).asResult(),
            onSuccess = {
                Toaster.show("上传成功，等待审核")
                navigateBack(mapOf("refresh" to true))
            },
            onFinally = { hideLoading() },
        )
    }

    /**
     * Holds the validated form values, already in request shape: mediaType as server text and tags
     * as a comma-joined id list.
     */
    protected class Form(val name: String, val mediaType: String, val media: List<MediaItem>, val cover: UploadedMediaItem, val spot: ScenicSpotItem, val tags: String)

    /** The filled form, or null after telling the user what is missing. */
    protected fun checkForm(): Form? {
        val name = _materialName.value.trim()
        val cover = _coverImage.value
        val spot = _selectedScenicSpot.value
        /**
         * Checks run in this order and only the first failure is shown, so an empty name is
         * reported even when everything else is missing too.
         */
        val message = when {
            name.isEmpty() -> "请输入素材名称"
            spot == null -> "请选择景点"
            _mediaList.value.isEmpty() -> "请上传素材"
            cover == null -> "请上传封面"
            else -> null
        }
        if (message != null) return null.also { Toaster.show(message) }
        val media = _mediaList.value.map { MediaItem(it.originalName, it.ossUrl, it.size, FileSize(it.width, it.height)) }
        /**
         * The when above has returned for a null cover or spot, so the !! holds here. Index 1 is
         * sent as "2", and tags with ids 3 and 8 become "3,8".
         */
        return Form(name, (_selectedMediaType.value + 1).toString(), media, cover!!, spot!!, _tags.value.joinToString(",", transform = ::mapMaterialTag))
    }

    /** Picks up to [count] files and uploads each to OSS; [added] receives each uploaded item. */
    private fun pick(activity: Activity, type: MediaType, count: Int, added: (UploadedMediaItem) -> Unit) {
        // The camera is not offered, and a cancelled pick does nothing.
        ToastUtils.launch(activity, type, count, showCamera = false, callback = object : MediaPickerCallback {
            // Each picked file starts its own upload.
            override fun onResult(result: ArrayList<PickedMedia>) = result.forEach { upload(it, added) }
            override fun onCancel() {}
        })
    }

    private fun upload(picked: PickedMedia, added: (UploadedMediaItem) -> Unit) {
        val uri = Uri.fromFile(File(picked.path))
        val isVideo = picked.mimeType.startsWith("video/")
        // For images only the header is decoded (inJustDecodeBounds). BitmapFactory leaves
        // outWidth and outHeight at -1 when it cannot read the file, and coerceAtLeast(0) below
        // turns that into 0.
        val (width, height) = if (isVideo) videoSize(picked.path) else
            BitmapFactory.Options().apply { inJustDecodeBounds = true; BitmapFactory.decodeFile(picked.path, this) }.let { it.outWidth to it.outHeight }
        // The task id is a random UUID with its hyphens removed; the file type is 1 for video and
        // 2 for image.
        val task = UploadTaskEntity(UUID.randomUUID().toString().replace("-", ""), picked.fileName, if (isVideo) 1 else 2, picked.size,
            uri.toString(), appStoreDataSource.currentScenicId, 0, moduleType = "material")
        // The dialog opens at 0 percent before the upload and is set invisible once uploadOnlyTask
        // returns. Parallel uploads share one dialog, so it shows whichever file reported last,
        // and the first to finish sets it invisible.
        viewModelScope.launch {
            onMaterialResult(picked.fileName, this@UploadMaterialViewModel, 0)
            uploadManager.uploadOnlyTask(
                task,
                onSuccess = { _, url -> added(UploadedMediaItem(uri, picked.path, picked.fileName, picked.size, width.coerceAtLeast(0), height.coerceAtLeast(0), ossUrl = url)) },
                onError = { Toaster.show(it) },
                onProgress = { onMaterialResult(picked.fileName, this@UploadMaterialViewModel, it) },
            )
            _uploadDialogState.update { it.copy(visible = false) }
        }
    }

    /**
     * Any failure, such as an unreadable file or a non-numeric value, yields 0 to 0; a missing key
     * gives 0 for that side alone.
     */
    private fun videoSize(path: String): Pair<Int, Int> = runCatching {
        MediaMetadataRetriever().run {
            setDataSource(path)
            (extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0) to
                (extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0)
        }
    }.getOrDefault(0 to 0)

    companion object {
        // Upper bound on files per material, used to work out the picker's remaining slots.
        const val MAX_MEDIA = 9

        /** A tag as the request's material_tag lists it: by id. */
        fun mapMaterialTag(tag: MaterialTag): CharSequence = tag.id.toString()

        /** Shows the upload dialog for [title] at [progress] percent. */
        fun onMaterialResult(title: String, viewModel: UploadMaterialViewModel, progress: Int) {
            // Replaces the whole state, so a new title and progress overwrite those of any other
            // upload in flight.
            viewModel._uploadDialogState.value = UploadDialogState(title = title, progress = progress)
        }
    }
}
