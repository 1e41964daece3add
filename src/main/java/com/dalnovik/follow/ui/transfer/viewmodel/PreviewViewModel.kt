/*
 * Holds the list of file URIs shown for preview before upload. The list is seeded from navigation
 * arguments and later turned into pending upload tasks. setupPreview must run first to copy the
 * saved-state arguments into the flows; until then, target 0 and module "material" remain.
 * confirmPreviewFiles reads the preview list, skips missing files and paths already queued for the
 * same folder, hands the new tasks to the repository, and empties the list. getBackRoute uses the
 * same target and module to build the route back.
 */
package com.dalnovik.follow.ui.transfer.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.repository.TransferRepository
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

class PreviewViewModel(
    navigator: AppNavigator,
    appState: AppState,
    savedStateHandle: SavedStateHandle,
    private val appStore: AppStoreDataSource,
    private val transferRepository: TransferRepository,
    private val context: Context,
) : BaseViewModel(navigator, appState) {

    private val _previewFiles = MutableStateFlow<List<Uri>>(emptyList())
    val previewFiles: StateFlow<List<Uri>> = _previewFiles.asStateFlow()

    private val _isMultiSelectMode = MutableStateFlow(false)
    val isMultiSelectMode: StateFlow<Boolean> = _isMultiSelectMode.asStateFlow()

    private val _targetId = MutableStateFlow(0)
    val targetId: StateFlow<Int> = _targetId.asStateFlow()

    private val _moduleType = MutableStateFlow("material")
    val moduleType: StateFlow<String> = _moduleType.asStateFlow()
    /**
     * Raw arguments are read once at construction; targetId falls back to 2 when absent or
     * non-numeric, e.g. "abc" gives 2.
     */
    val pUri = savedStateHandle.get<String>("uris") ?: ""
    val tId = savedStateHandle.get<String>("targetId")?.toIntOrNull() ?: 2
    val multiSelect = savedStateHandle.get<Boolean>("isMultiSelect") ?: false
    val mType = savedStateHandle.get<String>("moduleType") ?: ""

    fun addToPreview(uri: Uri) {
        val current = _previewFiles.value
        _previewFiles.value = current + uri
    }

    fun addAllToPreview(uris: List<Uri>) {
        _previewFiles.value = _previewFiles.value + uris
    }

    /**
     * Removes only the most recently added URI; an empty list is left untouched.
     */
    fun cancelPreviewByLast() {
        val current = _previewFiles.value
        if (current.isNotEmpty()) {
            _previewFiles.value = current.dropLast(1)
        }
    }

    fun clearPreview(navController: NavHostController) {
        _previewFiles.value = emptyList()
        navController.popBackStack()
    }

    /**
     * Replaces any existing preview with exactly one URI parsed from the arguments.
     */
    fun setupPreview() {
        _isMultiSelectMode.value = multiSelect
        _targetId.value = tId
        _moduleType.value = mType
        _previewFiles.value = listOf(Uri.parse(pUri))

        "PreviewViewModel: $pUri, $tId, ${multiSelect}, $mType"

    }

    /**
     * 获取预览后退路由（确保能回到正确的详情页）
     */
    fun getBackRoute(): String {

        // The detail routes the graph registers: "task" with target 7 gives "task/task_detail/7";
        // orders have no detail route, so their list is the way back; an unknown type gives "".
        return when (_moduleType.value) {
            "material" -> "material/material_details?material_id=${_targetId.value}"
            "task" -> "task/task_detail/${_targetId.value}"
            "order" -> "order/order_list"
            "album" -> "album/album_details?album_id=${_targetId.value}"
            else -> ""
        }
    }

    /**
     * 将文件添加到传输模块
     */
    suspend fun confirmPreviewFiles() {

        // 获取当前景区ID
        val projectId = appStore.getCurrentScenicId()


        val tasks = mutableListOf<UploadTaskEntity>()

        _previewFiles.value.forEach { uri ->
            val filePath = uri.path ?: return@forEach
            // Only URIs whose path names an existing local file become tasks; the others are
            // skipped without notice.
            val file = File(filePath)

            if (!file.exists()) return@forEach

            // The extension match ignores case, so clip.MP4 counts as video (type 1) and photo.jpg
            // as type 2.
            val isVideo = file.extension.lowercase() in setOf("mp4", "avi")
            // Takes the current snapshot of all stored tasks, read again for each URI.
            val existingTasks = transferRepository.localDataSource.uploadTaskDao.observeAllTasks().first()
            // A file counts as a duplicate only when the same path is already queued for the same
            // target folder; the same file for another folder is still added.
            val isDuplicate = existingTasks.any { task ->
                task.filePath == uri.path && task.folderId == _targetId.value
            }
            if (isDuplicate) {
                "文件已存在上传任务中，跳过: ${file.name}"
                return@forEach
            }

            // IDs are random UUIDs with the dashes removed, so they are 32 hex characters.
            val newTask = UploadTaskEntity(
                id = UUID.randomUUID().toString().replace("-", ""),
                fileName = file.name,
                fileType = if (isVideo) 1 else 2, // 1=视频, 2=其他
                fileSize = file.length(),
                filePath = uri.path ?: "",
                scenicId = projectId.toString(),
                folderId = _targetId.value,
                status = UploadStatus.PENDING,
                progress = 0,
                uploadedSize = 0L,
                createdAt = System.currentTimeMillis(),
                updatedAt = System.currentTimeMillis(),
                moduleType = _moduleType.value,
                coverUrl = ""
            )

            tasks.add(newTask)
        }

        // The repository is called only when at least one task passed the checks.
        if (tasks.isNotEmpty()) {
            // 通知任务已添加
            transferRepository.addUploadTasks(tasks)

        }

        // The preview is emptied even when every file was skipped.
        _previewFiles.value = emptyList()
    }
}
