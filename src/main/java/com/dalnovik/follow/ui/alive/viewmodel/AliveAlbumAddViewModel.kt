/*
 * Backs a screen where the user picks images one at a time, uploads each through UploadManager and
 * gathers the returned URLs in albumList, then submits them as a named album. onAddPhoto passes
 * the picked URI to uploadFile, whose success callback appends an entry to albumList. Deletion
 * takes two steps: onDeletePhoto stores the index and opens the dialog, and confirmDelete removes
 * that entry and closes it. onConfirmClick checks the name and the list, then sends both with the
 * current scenic id to createAliveAlbumFolder.
 */
package com.dalnovik.follow.ui.alive.viewmodel

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.AliveAlbumFileEntity
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.MediaType
import com.dalnovik.follow.utils.PickedMedia
import com.dalnovik.follow.utils.ToastUtils
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AliveAlbumAddViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val context: Context,
    private val appStore: AppStoreDataSource,
    val uploadManager: UploadManager,
    private val repository: NetWorkRepository,
) : BaseViewModel(navigator, appState) {
    /**
     * Entries are appended only from upload success callbacks, in the order those callbacks fire,
     * and removed only by confirmDelete.
     */
    private val _albumList = MutableStateFlow<List<AliveAlbumFileEntity>>(listOf())
    val albumList: StateFlow<List<AliveAlbumFileEntity>> = _albumList
    // 待删除的文件下标
    private var _deleteFileIndex = -1
    // 文件删除确认弹窗是否显示
    private val _isDeleteConfirmDialogShow = MutableStateFlow(false)
    val isDeleteConfirmDialogShow: StateFlow<Boolean> = _isDeleteConfirmDialogShow

    /**
     * 文件上传
     */
    private fun uploadFile(file: Uri) {
        val contentResolver = context.contentResolver
        // The scenic id is read once, when the task is built, so the task keeps the id that was
        // current at pick time.
        val current_scenic_id = appStore.getCurrentScenicId()
        // 1. 准备文件信息
        val videoExtensions = setOf("mp4", "mov", "mkv", "avi", "3gp")
        val file_name: String
        val file_size: Long
        val isVideoType: Boolean
        // Content URIs have no usable file path, so their name and size come from the provider.
        // Any other scheme is treated as a local file path.
        if (file.scheme == "content") {
            // 从 ContentResolver 获取元数据
            var resolvedName = "unknown"
            var resolvedSize = -1L
            contentResolver.query(
                file,
                arrayOf(
                    android.provider.OpenableColumns.DISPLAY_NAME,
                    android.provider.OpenableColumns.SIZE,
                ),
                null,
                null,
                null,
            ).use { cursor ->
                if (cursor?.moveToFirst() == true) {
                    val nameIndex =
                        cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                    if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                        resolvedName = cursor.getString(nameIndex)
                    }

                    val sizeIndex = cursor.getColumnIndex(android.provider.OpenableColumns.SIZE)
                    if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                        resolvedSize = cursor.getLong(sizeIndex)
                    }
                }
            }
            // This is the fallback when the SIZE column is missing or not positive. If opening the
            // descriptor throws or returns null, the earlier value is kept.
            if (resolvedSize <= 0L) {
                resolvedSize = runCatching {
                    contentResolver.openAssetFileDescriptor(file, "r")?.use { it.length }
                }.getOrNull() ?: resolvedSize
            }
            val mimeType = contentResolver.getType(file).orEmpty()
            file_name = resolvedName
            // An unknown size is stored as 0. For example, -1 from a missing column and a failed
            // fallback becomes 0.
            file_size = resolvedSize.takeIf { it > 0L } ?: 0L
            // Either signal is enough to mark the file as video. For example, "clip.MOV" with an
            // empty MIME type gives the extension "mov", which is in videoExtensions.
            isVideoType = mimeType.startsWith("video/") ||
                resolvedName.substringAfterLast('.', "").lowercase() in videoExtensions
        } else {
            // 从 File 对象获取元数据
            val electronicSignFile = File(file.path ?: return)
            if (!electronicSignFile.exists()) return
            // A name with no dot gives an empty extension. "a.b.JPG" gives "JPG", which is
            // lowercased before the check.
            val extension = electronicSignFile.name.takeIf { "." in it }
                ?.substring(electronicSignFile.name.lastIndexOf(".") + 1)
                ?: ""

            file_name = electronicSignFile.name
            file_size = electronicSignFile.length()
            isVideoType = extension.lowercase() in videoExtensions
        }
        // 2. 创建上传任务
        val uploadTaskEntity = UploadTaskEntity(
            id = UUID.randomUUID().toString().replace("-", ""),
            fileName = file_name,
            fileType = if (isVideoType) 1 else 2,
            fileSize = file_size,
            filePath = file.toString(),
            scenicId = current_scenic_id,
            folderId = 0,
            fileUrl = "",
            status = UploadStatus.PENDING,
            progress = 0,
            uploadedSize = 0L,
            createdAt = System.currentTimeMillis(),
            updatedAt = System.currentTimeMillis(),
            moduleType = "alive_album",
            coverUrl = "",
        )
        // 3. 控制loading
        viewModelScope.launch {
            // Loading is shown for each picked file; the success and error callbacks hide it.
            showLoading()
            // The new list entry takes its type and size from the local task, and only the URL
            // comes from the upload.
            uploadManager.uploadOnlyTask(
                task = uploadTaskEntity,
                onProgress = {},
                onSuccess = { _, url ->
                    hideLoading()
                    _albumList.update {
                        // A new list is built rather than mutated in place, so the StateFlow sees
                        // a different value and emits it.
                        it + listOf(
                            AliveAlbumFileEntity(
                                url = url,
                                type = uploadTaskEntity.fileType,
                                size = uploadTaskEntity.fileSize,
                                coverImg = null,
                            ),
                        )
                    }
                },
                onError = {
                    hideLoading()
                    Toaster.show(it)
                },
            )
        }
    }

    /**
     * 添加照片
     */
    fun onAddPhoto(activity: Activity) {
        ToastUtils.launch(
            activity = activity,
            mediaType = MediaType.IMAGE,
            maxSelectCount = 1,
            showCamera = false,
            callback = object : MediaPickerCallback {
                override fun onResult(result: ArrayList<PickedMedia>) {
                    // The picker is capped at one item, so only the first result is used. A null
                    // path drops the pick without any message.
                    if (result.isEmpty() != true) {
                        val uri = result[0].path?.toUri()
                        uri?.let { uploadFile(uri) }
                    }
                }
                override fun onCancel() {}
            },
            null,
        )
    }

    /**
     * 删除照片
     */
    fun onDeletePhoto(index: Int) {
        _deleteFileIndex = index
        // 显示确认删除对话框
        _isDeleteConfirmDialogShow.value = true
    }

    /**
     * 确认删除照片
     */
    fun confirmDelete() {
        // The bounds check skips removal when no index was set (-1) or the list has since shrunk,
        // for example after a failed upload race. The dialog closes in every case.
        if (_deleteFileIndex >= 0 && _deleteFileIndex < _albumList.value.size) {
            val electronicSignFile = _albumList.value[_deleteFileIndex]
            // The filter removes every entry equal to the chosen one under equals, so two
            // identical entries would both disappear.
            _albumList.update { current ->
                current.filter { it != electronicSignFile }
            }
        }
        _isDeleteConfirmDialogShow.value = false
    }

    /**
     * 隐藏删除确认对话框
     */
    fun hideDeleteConfirmDialog() {
        _isDeleteConfirmDialogShow.value = false
    }

    /**
     * 确定
     */
    fun onConfirmClick(name: String) {
        // The name is checked before the list. Only an empty string is rejected, so a name made of
        // spaces passes.
        if (name.isEmpty()) {
            Toaster.show("请输入作品名称")
            return
        } else if (_albumList.value.isEmpty()) {
            Toaster.show("请上传素材")
            return
        }
        // Loading is hidden only on error. On success the screen is left through navigateBack
        // instead.
        showLoading()
        // The album list is captured as it stands at click time. Uploads that finish afterward are
        // not included.
        handleResultWithData(
            flow = repository.createAliveAlbumFolder(
                appStore.getCurrentScenicId(),
                name,
                _albumList.value,
            ).flowOn(Dispatchers.IO).asResult(),
            successAction = { navigateBack() },
            errorAction = { hideLoading() },
        )
    }
}
