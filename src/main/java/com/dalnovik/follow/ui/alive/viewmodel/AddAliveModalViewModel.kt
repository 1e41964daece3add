/*
 * Holds the state of a modal that picks one image and uploads it as a cover. onAddPhoto opens the
 * picker and passes the first picked path to uploadFile. uploadFile reads the name, size and a
 * video flag from the URI, builds an UploadTaskEntity and hands it to uploadManager.uploadOnlyTask
 * inside viewModelScope. Success stores the returned url in coverUrl, and an error shows a toast;
 * isLoading stays true between the launch and either callback. clearCover resets the url to an
 * empty string.
 */
package com.dalnovik.follow.ui.alive.viewmodel

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.MediaType
import com.dalnovik.follow.utils.PickedMedia
import com.dalnovik.follow.utils.ToastUtils
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 添加动态模态框ViewModel.
 *
 * 功能：
 * - 管理动态封面和状态
 * - 处理封面图片上传
 *
 * @param navigator 导航器
 * @param appState 全局应用状态
 * @param context 应用上下文
 * @param appStore 应用数据存储
 * @param uploadManager 文件上传管理器
 */
class AddAliveModalViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val context: Context,
    private val appStore: AppStoreDataSource,
    private val uploadManager: UploadManager,
) : BaseViewModel(navigator, appState){
    // 动态封面图片
    private val _coverUrl = MutableStateFlow("")
    /**
     * Read-only view; only the upload success callback and clearCover write the backing flow.
     */
    val coverUrl: StateFlow<String> = _coverUrl

    private val _isLoading = MutableStateFlow(false)
    /**
     * Set true when the upload coroutine starts and false in both the success and error callbacks;
     * it is untouched when no task is built.
     */
    val isLoading: StateFlow<Boolean> = _isLoading

    // 弹窗关闭后清空封面，下次打开从空白开始
    fun clearCover() {
        _coverUrl.value = ""
    }

    /**
     * Builds no task, and so starts no upload and leaves isLoading unchanged, when a non-content
     * URI has no path or points to a missing file.
     */
    private fun uploadFile(file: Uri){
        val contentResolver = context.contentResolver
        val currentScenicId = appStore.currentScenicId
        // run lets the file branches leave early with return@run null instead of returning from
        // uploadFile.
        val task: UploadTaskEntity? = run {
            val (fileName, fileSize, isAppliedVideo) = when (file.scheme) {
                "content" -> {
                    // 处理 content:// URI（如相册视频）
                    var displayName = "unknown"
                    // -1 marks the size as unknown until the cursor or the descriptor fallback
                    // supplies one.
                    var fileSize = -1L
                    contentResolver.query(file,
                        arrayOf(
                            OpenableColumns.DISPLAY_NAME,
                            OpenableColumns.SIZE  // 获取文件大小
                        ), null, null, null
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val nameIndex =
                                cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            // getColumnIndex returns -1 for an absent column, so both the index
                            // and null checks are needed before reading.
                            if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                                displayName = cursor.getString(nameIndex)
                            }
                            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                            if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                                fileSize = cursor.getLong(sizeIndex) // ← 在光标上下文内安全读取
                            }
                        }
                    }

                    // 备用方案：若 OpenableColumns.SIZE 无效，尝试通过 fd 获取
                    if (fileSize <= 0) {
                        // runCatching turns a failed open into null, and takeIf drops non-positive
                        // lengths. For example, a null SIZE leaves -1; a descriptor reporting 2048
                        // gives 2048; a throwing open keeps -1.
                        fileSize = runCatching {
                            contentResolver.openAssetFileDescriptor(file, "r")
                                ?.use { it.length }  // 自动关闭 fd
                        }.getOrNull()?.takeIf { it > 0 } ?: fileSize
                    }

                    // 检测文件的类型：MIME 类型或视频扩展名（mp4、mov、mkv、avi、3gp）
                    val mimeType = contentResolver.getType(file) ?: ""
                    // Either test marks a video. For example, "clip.MOV" with no MIME type yields
                    // "mov", which is in the set. A name without a dot is compared whole.
                    val isVideo = mimeType.startsWith("video/") ||
                            displayName.substringAfterLast(".").lowercase() in setOf("mp4","mov","mkv","avi","3gp")

                    // Any size still not positive is stored as 0.
                    Triple(displayName, if (fileSize > 0) fileSize else 0L, isVideo)
                }
                "file" -> {
                    val path = file.path ?: return@run null
                    val fileObj = File(path)
                    if (!fileObj.exists()) return@run null
                    val displayName = fileObj.name
                    val lastDot = displayName.lastIndexOf(".")
                    val ext = if (lastDot != -1) displayName.substring(lastDot + 1) else ""
                    Triple(
                        fileObj.name,
                        fileObj.length(),
                        ext.lowercase() in setOf("mp4","mov","mkv","avi","3gp")
                    )
                }
                else -> {
                    // Any other scheme, including a plain path with none, is treated like a local
                    // file, with the same checks and extension test.
                    val path = file.path ?: return@run null
                    val fileObj = File(path)
                    if (!fileObj.exists()) return@run null
                    val displayName = fileObj.name
                    val lastDot = displayName.lastIndexOf(".")
                    val ext = if (lastDot != -1) displayName.substring(lastDot + 1) else ""
                    Triple(
                        fileObj.name,
                        fileObj.length(),
                        ext.lowercase() in setOf("mp4","mov","mkv","avi","3gp")
                    )
                }
            }

            // The id is a random UUID with its hyphens removed (32 hex characters). fileType is 1
            // for video and 2 otherwise; the unnamed positional arguments fill the remaining
            // constructor slots in order.
            UploadTaskEntity(
                id = UUID.randomUUID().toString().replace("-", ""),
                fileName = fileName,
                fileType = if(isAppliedVideo)1 else 2,
                fileSize = fileSize,
                filePath = file.toString(),
                scenicId = currentScenicId,
                0,
                "",
                status = UploadStatus.PENDING,
                0,
                0L,
                createdAt = System.currentTimeMillis(),
                updatedAt = System.currentTimeMillis(),
                moduleType = "live_covers",
                "",
            )
        }
        // Only a non-null task reaches the upload manager.
        task?.let {
            viewModelScope.launch {
                _isLoading.value =  true
                // 上传进度无需处理
                uploadManager.uploadOnlyTask(task, onProgress = { }, onSuccess = { _, url ->
                    _isLoading.value = false
                    _coverUrl.value = url
                }, onError = {
                    _isLoading.value =  false
                    Toaster.show(it)
                })
            }
        }
    }

    /**
     * 处理添加图片.
     *
     * @param activity Activity上下文
     */
    fun onAddPhoto(activity: Activity) {
        // Opens an image-only picker limited to one selection, with the camera hidden.
        ToastUtils.launch(
            activity = activity,
            mediaType = MediaType.IMAGE,
            maxSelectCount = 1,
            showCamera = false,
            callback = object : MediaPickerCallback {
                override fun onResult(result: ArrayList<PickedMedia>) {
                    // Only the first result is used, and an entry with a null path is dropped
                    // without any message.
                    if (result.isNotEmpty()) {
                        val firstSelected = result[0]
                        firstSelected.path?.let { path ->
                            uploadFile(path.toUri())
                        }
                    }
                }

                // Cancelling leaves the current cover and the loading flag as they were.
                override fun onCancel() {
                    // 用户取消操作，不需要处理
                }
            }
        )
    }
}
