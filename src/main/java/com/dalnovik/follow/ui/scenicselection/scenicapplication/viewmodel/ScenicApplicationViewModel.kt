/*
 * Drives the scenic-area application form. One UI state flow holds the form and the image list;
 * the class loads the province list and any pending or rejected application to prefill the form,
 * then submits the request. Picked images are appended to the list and grouped into upload batches
 * held in a queue. startPendingUpload takes one batch at a time and triggerUpload sends one image
 * at a time, calling back into startPendingUpload when that image ends. The shared fields
 * uploadingIndex, currentBatch and uploadBatchQueue tie these steps together, and deleteImage and
 * retryUpload rewrite them so stored positions keep pointing at the same images.
 */
package com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log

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
import com.dalnovik.follow.network.model.request.ScenicApplicationSubmitRequest
import com.dalnovik.follow.network.model.response.ScenicApplicationPendingResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.scenicselection.scenicapplication.data.CooperationType
import com.dalnovik.follow.ui.scenicselection.scenicapplication.data.ScenicApplicationUiState
import com.dalnovik.follow.utils.MediaPickerCallback
import com.dalnovik.follow.utils.MediaType
import com.dalnovik.follow.utils.PickedMedia
import com.dalnovik.follow.utils.ToastUtils

import java.io.File
import java.util.UUID

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 景区入驻申请页面 ViewModel
 *
 * 核心功能：
 * - 图片选择（最多20张）
 * - 队列式批量上传
 * - 上传进度弹窗
 * - 失败重试/删除
 * - 省市联动
 * - 提交申请
 */
class ScenicApplicationViewModel(
    private val repository: NetWorkRepository,
    navigator: AppNavigator,
    appState: AppState,
    private val context: Context,
    private val appStore: AppStoreDataSource,
    private val uploadManager: UploadManager,
) : BaseViewModel(navigator, appState) {

    /**
     * Images are addressed by their position in selectedImages, so every stored batch index and
     * uploadingIndex must be shifted whenever an entry is removed.
     */
    private val _uiState = MutableStateFlow(ScenicApplicationUiState())
    val uiState: StateFlow<ScenicApplicationUiState> = _uiState

    // 上传进度弹窗状态（独立于 uiState）
    private val _uploadDialogState = MutableStateFlow<UploadDialogState?>(null)
    /**
     * Null means the progress dialog is hidden; it is set to null whenever no batch remains
     * active.
     */
    val uploadDialogState: StateFlow<UploadDialogState?> = _uploadDialogState.asStateFlow()

    // 已有的待审核/已拒绝申请，用于预填页面
    private val _pendingApplication = MutableStateFlow<ScenicApplicationPendingResponse?>(null)
    /**
     * Also supplies scenicId to submitApplication; it stays null unless the first pending item has
     * status 1 or 3, in which case submission sends 0.
     */
    val pendingApplication: StateFlow<ScenicApplicationPendingResponse?> = _pendingApplication.asStateFlow()

    // 队列式上传：待上传批次队列 + 当前正在上传的批次
    private val uploadBatchQueue = ArrayDeque<UploadBatch>()
    /**
     * Batch being walked by startPendingUpload; it is removed from the queue when taken, so it is
     * never in uploadBatchQueue at the same time.
     */
    private var currentBatch: UploadBatch? = null
    /**
     * Position in selectedImages of the single image in flight; while non-null, startPendingUpload
     * returns at once, so uploads run strictly one after another.
     */
    private var uploadingIndex: Int? = null
    /**
     * Kept so deleteImage can cancel the coroutine of the image being deleted.
     */
    private var uploadJob: Job? = null

    // 进度更新节流：记录上次更新进度的时间戳（毫秒），避免高频更新 UI
    private var lastProgressUpdateTime = 0L
    /**
     * Minimum gap between dialog progress updates; the per-image progress is still written on
     * every callback.
     */
    private val PROGRESS_UPDATE_INTERVAL = 200L // 每200ms最多更新一次 UI

    /**
     * Both loads start together; the prefill path waits for the province list itself before
     * choosing cities.
     */
    init {
        loadAreas()
        loadPendingApplication()
    }

    /**
     * 删除图片后，调整所有批量记录中的 index（索引前移 + totalCount 对齐）
     */
    private fun adjustBatchAfterDeletion(deletedIndex: Int) {
        // Edits one batch's index list in place: the deleted index is removed and every later
        // index drops by one, e.g. indices [3,5,7] with 5 deleted becomes [3,6]. If the removed
        // entry lay before position, position moves back so it still points at the next
        // unprocessed entry.
        fun adjust(batch: UploadBatch?) {
            if (batch == null) return
            var removedBeforePosition = 0
            val iter = batch.indices.listIterator()
            while (iter.hasNext()) {
                val i = iter.nextIndex()
                val idx = iter.next()
                when {
                    idx == deletedIndex -> {
                        if (i < batch.position) removedBeforePosition++
                        iter.remove()
                        // 同步 totalCount，但不低于已完成数量
                        if (batch.totalCount > batch.completedCount) {
                            // totalCount shrinks with the batch but never below completedCount, so
                            // the dialog never shows more done than total.
                            batch.totalCount = (batch.totalCount - 1).coerceAtLeast(batch.completedCount)
                        }
                    }
                    idx > deletedIndex -> iter.set(idx - 1)
                }
            }
            // Clamped so position may equal the list size, which marks the batch finished, but
            // never passes it.
            batch.position = (batch.position - removedBeforePosition).coerceAtLeast(0)
            if (batch.position > batch.indices.size) {
                batch.position = batch.indices.size
            }
        }
        adjust(currentBatch)
        // Queued batches are adjusted through a copied list, then those left with no indices are
        // removed from the real deque.
        val emptyBatches = uploadBatchQueue.toMutableList().onEach { batch ->
            adjust(batch)
        }.filter { it.indices.isEmpty() }
        emptyBatches.forEach { uploadBatchQueue.remove(it) }
        // 如果 currentBatch 已无待处理图片，关闭弹窗
        if (currentBatch?.let { if (it.indices.isEmpty()) it else null } != null) {
            // A current batch that lost its last image is dropped and the dialog hidden; the next
            // startPendingUpload call moves on to the queued batches.
            currentBatch = null
            _uploadDialogState.value = null
        }
    }

    /**
     * 用已有申请数据初始化页面，同时恢复已上传的图片预览
     */
    @SuppressLint("UseKtx")
    private fun initWithPendingApplication(pending: ScenicApplicationPendingResponse) {
        // 恢复已上传的图片：用 URL 作为 Uri 展示远程图片，标记为已上传
        val restoredImages = pending.scenicImages.split(",").map { url ->
            ImageUploadState(
                uri = url.toUri(),
                isUploading = false,
                isUploaded = true,
                uploadProgress = 100,
                uploadedUrl = url,
                localPath = "",
                errorMessage = null,
            )
        }
        // 根据省份名称从列表中找到对应的城市列表
        val province = _uiState.value.provinceList.firstOrNull { it.name == pending.scenicProvince }
        // The province is matched by name against the loaded list; if provinces are still empty or
        // the name is absent, the city list stays empty while the saved city name is still set.
        val cities = province?.children ?: emptyList()
        // 根据 value 值匹配合作类型，兜底默认拍摄者
        val cooperationType = CooperationType.entries.find { it.value == pending.coopType }
            ?: CooperationType.PHOTOGRAPHER
        // Restored images come from splitting scenicImages on commas; each is marked uploaded with
        // its URL as both preview uri and uploadedUrl and an empty localPath, so
        // startPendingUpload skips them. An unmatched coopType falls back to PHOTOGRAPHER.
        _uiState.update {
            it.copy(
                scenicName = pending.scenicName,
                selectedImages = restoredImages,
                selectedProvince = pending.scenicProvince,
                selectedCity = pending.scenicCity,
                selectedCooperationType = cooperationType,
                remarks = pending.remark ?: "",
                cityList = cities,
            )
        }
    }

    /**
     * 加载地区数据
     */
    private fun loadAreas() {
        // On success the result replaces provinceList; errors are ignored, leaving the province
        // picker empty.
        viewModelScope.launch {
            handleResultWithData(
                repository.areas().asResult(),
                onSuccess = { data ->
                    _uiState.update { it.copy(provinceList = data) }
                },
                onError = { _, _ -> },
            )
        }
    }

    /**
     * 加载已有申请（异步加载，不阻塞页面初始化）
     *
     * 根据 status 决定处理方式：
     * - status = 1（待审核）：用已有数据预填页面
     * - status = 3（已拒绝）：用已有数据预填页面
     * - 其他状态或无数据：走默认流程
     */
    fun loadPendingApplication() {
        // Only the first item is considered, and only status 1 or 3 prefills; any other status or
        // an empty list leaves the form at its defaults.
        handleResultWithData(
            repository.getScenicApplicationPending().asResult(),
            onSuccess = { data ->
                if (data.items.isNotEmpty()) {
                    val pending = data.items[0]
                    if (pending.status == 1 || pending.status == 3) {
                        _pendingApplication.value = pending
                        // Prefill waits for loadAreas by polling up to 30 times at 100 ms, about 3
                        // seconds, then proceeds even if provinces are still empty.
                        viewModelScope.launch {
                            // 等待地区数据加载完成（最多重试30次，每次100ms）
                            var areaRetry = 0
                            while (_uiState.value.provinceList.isEmpty() && areaRetry < 30) {
                                delay(100)
                                areaRetry++
                            }
                            initWithPendingApplication(pending)
                        }
                    }
                }
            },
            onError = { _, _ ->
                // 查询失败不影响正常流程
                _pendingApplication.value = null
            },
        )
    }

    fun onScenicNameChange(name: String) {
        _uiState.update { it.copy(scenicName = name) }
    }

    fun onProvinceSelected(provinceName: String) {
        // Changing province always clears the chosen city and swaps in that province's children;
        // an unknown name gives an empty city list.
        val province = _uiState.value.provinceList.firstOrNull { it.name == provinceName }
        _uiState.update {
            it.copy(
                selectedProvince = provinceName,
                selectedCity = "",
                cityList = province?.children ?: emptyList(),
            )
        }
    }

    fun onCitySelected(cityName: String) {
        _uiState.update { it.copy(selectedCity = cityName) }
    }

    fun onCooperationTypeSelected(type: CooperationType) {
        _uiState.update { it.copy(selectedCooperationType = type) }
    }

    fun onRemarksChange(remarks: String) {
        // Input longer than 50 characters is rejected whole, keeping the previous remarks, and a
        // toast is shown instead.
        if (remarks.length <= 50) {
            _uiState.update { it.copy(remarks = remarks) }
        } else {
            Toaster.show("备注信息最多50字")
        }
    }

    fun onAgreementToggle() {
        _uiState.update { it.copy(isAgreed = !it.isAgreed) }
    }

    /**
     * 打开图片选择器
     */
    fun selectImages(activity: Activity) {
        // The picker limit is what remains of the 20-image cap, e.g. 14 images already selected
        // allows 6 more.
        val remain = 20 - _uiState.value.selectedImages.size
        if (remain <= 0) {
            Toaster.show("最多只能选择20张图片")
            return
        }

        ToastUtils.launch(
            activity = activity,
            mediaType = MediaType.IMAGE,
            maxSelectCount = remain,
            callback = object : MediaPickerCallback {
                override fun onResult(result: ArrayList<PickedMedia>) {
                    val newImageStates = result.mapNotNull { media ->
                        val path = media.path
                        if (path.isNotEmpty()) {
                            try {
                                // 使用 Uri.fromFile 构建标准文件URI
                                val file = java.io.File(path)
                                if (file.exists()) {
                                    val uri = android.net.Uri.fromFile(file)
                                    ImageUploadState(uri = uri, localPath = path)
                                } else {
                                    // 如果文件不存在，尝试使用原始路径构建URI
                                    val uri = android.net.Uri.parse("file://$path")
                                    ImageUploadState(uri = uri, localPath = path)
                                }
                            } catch (e: Exception) {
                                // 如果构建URI失败，记录错误并跳过此图片
                                Log.e("ScenicApplicationViewModel", "构建图片URI失败: ${e.message}")
                                null
                            }
                        } else null
                    }
                    // No images are appended and no batch is created when every picked entry was
                    // dropped.
                    if (newImageStates.isEmpty()) return

                    // New images go to the end, so their positions run from startIndex upward,
                    // e.g. 3 existing and 2 picked gives batch indices [3,4].
                    val startIndex = _uiState.value.selectedImages.size
                    _uiState.update {
                        it.copy(selectedImages = it.selectedImages + newImageStates)
                    }

                    // 创建本次批量的独立记录，加入队列
                    val batch = UploadBatch(
                        id = System.currentTimeMillis(),
                        totalCount = newImageStates.size,
                        indices = (0 until newImageStates.size).map { startIndex + it }.toMutableList(),
                    )
                    // Queued at the back, so a batch picked during another upload waits its turn;
                    // startPendingUpload returns at once if an image is in flight.
                    uploadBatchQueue.add(batch)

                    // 尝试开始/继续上传
                    startPendingUpload()
                }

                override fun onCancel() {
                }
            },
        )
    }

    /**
     * 开始处理待上传队列。
     *
     * 核心逻辑：
     * 1. 从队列头部取出第一个批次，从该批次的 indices 中找下一张待上传图片
     * 2. 如果该图片已上传成功，直接跳过到下一张
     * 3. 如果该批次所有图片都已完成，从队列移除并处理下一批次
     * 4. 每次调用只处理一张图片，完成后继续处理后续队列
     */
    private fun startPendingUpload() {
        // 已有图片正在上传 → 等待当前完成
        if (uploadingIndex != null) return

        // 当前批次处理完了，移除
        if (currentBatch != null && currentBatch!!.position >= currentBatch!!.indices.size) {
            // A batch whose position reached the end of its indices is finished.
            currentBatch = null
        }
        // 从待上传队列取出第一个非空批次（跳过已处理完的）
        if (currentBatch == null && uploadBatchQueue.isNotEmpty()) {
            // Batches emptied by deletions are discarded here instead of becoming current.
            while (uploadBatchQueue.isNotEmpty()) {
                val batch = uploadBatchQueue.removeFirst()
                if (batch.indices.isNotEmpty()) {
                    currentBatch = batch
                    break
                }
            }
        }
        val batch = currentBatch
        // No current batch and nothing queued means all work is done, so the dialog is hidden.
        if (batch == null) {
            // 队列也为空 → 所有上传完成，关闭弹窗
            _uploadDialogState.value = null
            return
        }

        // 从当前批次中找下一张待上传图片
        while (batch.position < batch.indices.size) {
            // Indices are read against the list as it is now; deleteImage keeps them aligned with
            // the entries they were created for.
            val imgIdx = batch.indices[batch.position]
            // An index past the list end is removed in place without advancing position, so the
            // loop next reads the entry that slid into that slot.
            val img = _uiState.value.selectedImages.getOrNull(imgIdx) ?: run {
                // index 失效，从批次中移除
                batch.indices.removeAt(batch.position)
                // 同步减 totalCount，但不低于已完成数量
                if (batch.totalCount > batch.completedCount) {
                    batch.totalCount = (batch.totalCount - 1).coerceAtLeast(batch.completedCount)
                }
                continue
            }
            when {
                // Already uploaded images count as completed for the dialog, e.g. an image that
                // succeeded through its own retry batch.
                img.isUploaded -> {
                    // 已上传成功，直接跳过
                    batch.position++
                    batch.completedCount = (batch.completedCount + 1).coerceAtMost(batch.totalCount)
                    continue
                }
                // Only an image with no error is started; failed ones are passed over without
                // counting as completed, so a batch can end with completedCount below totalCount.
                img.errorMessage == null -> {
                    // 未上传且无错误 → 开始上传
                    triggerUpload(imgIdx, batch)
                    return
                }
                else -> {
                    // 上传失败 → 跳过，除非是重试上传（retryUpload 已重置 errorMessage 为 null）
                    batch.position++
                    continue
                }
            }
        }

        // 当前批次所有图片都已完成 → 移除并递归处理下一批次
        currentBatch = null
        // Reaching the end of the indices ends the batch; the recursive call takes the next queued
        // batch or, with an empty queue, hides the dialog again.
        _uploadDialogState.value = null
        startPendingUpload()
    }

    /**
     * 上传单张图片
     */
    private fun triggerUpload(index: Int, batch: UploadBatch) {
        // On these early returns no upload starts, uploadingIndex stays null and batch.position is
        // left unchanged.
        val imgState = _uiState.value.selectedImages.getOrNull(index) ?: return
        val localPath = imgState.localPath
        if (localPath.isBlank()) return

        // 解析本地路径 (支持 content URI / file 路径)
        val fileUri = if (localPath.startsWith("content://")) {
            localPath.toUri()
        } else {
            "file://$localPath".toUri()
        }

        // 从文件URI解析真实的文件名和大小
        val fileMeta = resolveFileMeta(fileUri) ?: run {
            // Unreadable metadata marks the image as failed and moves on; startPendingUpload then
            // skips it because it now has an errorMessage.
            Toaster.show("无法读取图片信息")
            updateImageState(index) { it.copy(isUploading = false, errorMessage = "无法读取图片信息") }
            startPendingUpload()
            return
        }
        val (fileName, fileSize) = fileMeta

        val accountId = appStore.getCurrentScenicId()
        // A random UUID with its dashes removed gives the task a 32-character hex id.
        val task = UploadTaskEntity(
            id = UUID.randomUUID().toString().replace("-", ""),
            fileName = fileName,
            fileType = 2, // 图片
            fileSize = fileSize,
            filePath = fileUri.toString(),
            scenicId = accountId,
            status = UploadStatus.PENDING,
            folderId = 0,
            moduleType = "scenic_apply",
        )

        // Set before the coroutine starts, so any startPendingUpload call made in between returns
        // at once.
        uploadingIndex = index
        currentBatch = batch
        // 标记图片为上传中
        updateImageState(index) {
            it.copy(
                isUploading = true,
                uploadProgress = 0,
                errorMessage = null,
            )
        }

        // 进度弹窗文案（使用批次自身的 totalCount/completedCount）
        val current = (batch.completedCount + 1).coerceAtMost(batch.totalCount.coerceAtLeast(1))
        val total = batch.totalCount.coerceAtLeast(1)
        _uploadDialogState.value = UploadDialogState(
            visible = true,
            title = "正在上传($current/$total)",
            progress = 0,
        )

        // 启动上传
        uploadJob = viewModelScope.launch {
            // The callbacks read uploadingIndex rather than the captured index, because
            // deleteImage may shift the in-flight image's position while the upload runs.
            uploadManager.uploadOnlyTask(
                task = task,
                onProgress = { progress ->
                    if (!isActive) return@uploadOnlyTask
                    val liveIndex = uploadingIndex ?: return@uploadOnlyTask
                    // 进度节流：每200ms最多更新一次 UI，避免高频更新卡顿
                    val now = System.currentTimeMillis()
                    val dialogUpdated = now - lastProgressUpdateTime >= PROGRESS_UPDATE_INTERVAL
                    if (dialogUpdated) {
                        // The timestamp field is shared by all uploads, so throttling also spans
                        // the switch from one image to the next; a skipped tick updates only the
                        // image tile.
                        lastProgressUpdateTime = now
                    }
                    updateImageState(liveIndex) { it.copy(uploadProgress = progress) }
                    if (dialogUpdated) {
                        // If the dialog was cleared meanwhile, e.g. by a deletion, it is recreated
                        // as visible before title and progress are applied.
                        _uploadDialogState.update {
                            (it ?: UploadDialogState(true, "", 0)).copy(
                                title = "正在上传($current/$total)",
                                progress = progress,
                            )
                        }
                    }
                },
                onSuccess = { _, fileUrl ->
                    if (!isActive) return@uploadOnlyTask
                    val liveIndex = uploadingIndex ?: return@uploadOnlyTask
                    batch.completedCount = (batch.completedCount + 1).coerceAtMost(batch.totalCount)
                    // 防竞态：如果 selectedImages 的 index 已超出范围，说明中间有图片被删除
                    // 丢弃这个已完成的上传结果（避免错误图片被标记为成功）
                    val currentState = _uiState.value.selectedImages
                    if (liveIndex < 0 || liveIndex >= currentState.size) {
                        // A position now outside the list drops the result without marking any
                        // image, though completedCount was already raised above.
                        return@uploadOnlyTask
                    }
                    updateImageState(liveIndex) {
                        it.copy(
                            isUploading = false,
                            isUploaded = true,
                            uploadProgress = 100,
                            uploadedUrl = fileUrl,
                            errorMessage = null,
                        )
                    }
                },
                onError = { error ->
                    if (!isActive) return@uploadOnlyTask
                    val liveIndex = uploadingIndex ?: return@uploadOnlyTask
                    // 单张上传失败：不弹 Toast，图片显示失败状态，由用户删除或重试
                    updateImageState(liveIndex) {
                        // The stored errorMessage makes startPendingUpload skip this image and
                        // lets submitApplication proceed without it.
                        it.copy(
                            isUploading = false,
                            errorMessage = error,
                        )
                    }
                },
            )
            // A cancelled coroutine stops here; deleteImage has already cleared uploadingIndex and
            // restarted the queue itself.
            if (!isActive) return@launch
            // 当前批次已处理完且全部完成时关闭弹窗
            if (currentBatch == batch) {
                // Position advances only while this batch is still current; a deletion that
                // emptied and cleared it meanwhile leaves nothing to advance.
                batch.position++
                if (batch.position >= batch.indices.size && batch.completedCount >= batch.totalCount) {
                    // The dialog closes early only when every image of the batch succeeded;
                    // otherwise startPendingUpload finishes the batch on its next pass.
                    currentBatch = null
                    _uploadDialogState.value = null
                }
            }
            // Cleared before the next call so this finished upload no longer blocks
            // startPendingUpload.
            uploadingIndex = null
            // 继续队列中的下一张或下一个批次
            startPendingUpload()
        }
    }

    /**
     * 删除指定索引的图片
     */
    fun deleteImage(index: Int) {
        // The entry is removed first, then all stored positions are shifted, and only after that
        // is uploadingIndex compared with the deleted position.
        val current = _uiState.value.selectedImages.toMutableList()
        if (index < 0 || index >= current.size) return
        current.removeAt(index)
        _uiState.update { it.copy(selectedImages = current) }
        // 调整所有批量记录的 indices：删除 index 后，索引 > index 的全部前移 1 位，避免旧 index 指错图片
        adjustBatchAfterDeletion(index)
        // 正在上传的图片被删除：清空上传标记并继续处理队列
        if (uploadingIndex == index) {
            // Cancelling makes the callbacks and the coroutine tail return on their isActive
            // checks, so the deleted image's result is never written to the entry that slid into
            // its slot.
            uploadJob?.cancel()
            uploadingIndex = null
            _uploadDialogState.value = null
            startPendingUpload()
        } else if (uploadingIndex != null && index < uploadingIndex!!) {
            // A deletion before the in-flight image moves it down one slot, e.g. uploading 4 and
            // deleting 1 gives 3, so callbacks keep updating the right tile.
            uploadingIndex = uploadingIndex?.minus(1)
        }
    }

    /**
     * 重试上传指定图片：为该图片创建单独的批次并放到队首
     *
     * @param index 要重试的图片索引
     */
    fun retryUpload(index: Int) {
        val current = _uiState.value.selectedImages.toMutableList()
        if (index < 0 || index >= current.size) return
        // 清除错误状态，标记为待上传
        current[index] = current[index].copy(
            errorMessage = null,
        )
        // Clearing errorMessage makes startPendingUpload treat the image as not yet started
        // instead of skipping it.
        _uiState.update { it.copy(selectedImages = current) }

        // 创建重试专用批次：totalCount=1, completedCount=0，不影响原有批次的进度统计
        val batch = UploadBatch(
            id = System.currentTimeMillis(),
            totalCount = 1,
            indices = mutableListOf(index),
        )
        // Placed at the front of the queue; it is taken once the current batch ends, or at once if
        // no batch is current and nothing is uploading.
        uploadBatchQueue.addFirst(batch)
        startPendingUpload()
    }

    /**
     * 提交申请
     */
    fun submitApplication() {
        val state = _uiState.value
        if (!state.canSubmit) {
            Toaster.show("请完善必填信息")
            return
        }

        // 检查是否有正在上传的图片
        if (state.selectedImages.any { it.isUploading }) {
            Toaster.show("图片正在上传，请稍后提交")
            return
        }

        // 检查是否有尚未上传的图片
        if (state.selectedImages.any { !it.isUploaded && it.errorMessage == null }) {
            Toaster.show("请先完成图片上传")
            return
        }

        // Failed images pass these checks and are simply left out; only uploading or untouched
        // images block submission.
        _uiState.update { it.copy(isSubmitting = true) }
        showLoading()

        // 收集已上传成功的图片 URL，为空时传 null
        val imageUrls = state.selectedImages.mapNotNull { if (it.isUploaded) it.uploadedUrl else null }
        // Only uploaded images contribute URLs; an empty URL list or blank name is sent as null,
        // and scenicId is 0 without a pending application.
        val request = ScenicApplicationSubmitRequest(
            scenicName = state.scenicName.ifBlank { null },
            scenicImages = imageUrls.ifEmpty { null },
            scenicProvince = state.selectedProvince,
            scenicCity = state.selectedCity,
            coopType = state.selectedCooperationType.value,
            remark = state.remarks,
            scenicId = _pendingApplication.value?.scenicId ?: 0,
        )

        // Navigation back happens only on success, while isSubmitting is reset and loading hidden
        // in onComplete as well.
        viewModelScope.launch {
            handleResultWithData(
                repository.scenicSubmit(request).asResult(),
                onSuccess = { _ ->
                    _uiState.update { it.copy(isSubmitting = false) }

                    Toaster.show("已成功提交入驻申请")
                    navigateBack()
                },
                onError = { _, _ -> },
                onComplete = {
                    _uiState.update { it.copy(isSubmitting = false) }
                    hideLoading()
                },
            )
        }
    }

    /**
     * 更新列表中指定索引的图片状态（统一的图片状态更新方法，直接操作 [ImageUploadState] 字段）
     */
    fun updateImageState(index: Int, transform: (ImageUploadState) -> ImageUploadState) {
        // Works on a copy of the current list and ignores out-of-range positions, so updates aimed
        // at a deleted slot do nothing.
        val currentList = _uiState.value.selectedImages.toMutableList()
        if (index < 0 || index >= currentList.size) return
        currentList[index] = transform(currentList[index])
        _uiState.update { it.copy(selectedImages = currentList) }
    }

    /**
     * 从 content URI 或 file URI 解析真实的文件名和大小。
     *
     * content:// URI：通过 ContentResolver 查询 DISPLAY_NAME 和 SIZE 列
     * 其他 URI：通过 File 对象读取文件信息
     *
     * @param fileUri content:// 或 file:// 形式的 URI
     * @return Pair(fileName, fileSize) 或 null（无法读取）
     */
    private fun resolveFileMeta(fileUri: Uri): Pair<String, Long>? {
        if (fileUri.scheme == ContentResolver.SCHEME_CONTENT) {
            val contentResolver = context.contentResolver
            val projection = arrayOf(
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
            )

            // These defaults stand when the cursor is null, empty or holds null columns; size -1
            // is later clamped to 0.
            var name = "unknown"
            var size = -1L

            contentResolver.query(fileUri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                        name = cursor.getString(nameIndex)
                    }
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                        size = cursor.getLong(sizeIndex)
                    }
                }
            }

            // content:// URI 的 SIZE 可能为 0/-1，回退到文件描述符查询
            if (size <= 0L) {
                // runCatching turns a failure to open the descriptor into null, leaving size at
                // its earlier value.
                val afd = runCatching {
                    contentResolver.openAssetFileDescriptor(fileUri, "r")?.use {
                        it.length
                    }
                }.getOrNull()
                if (afd != null && afd > 0) {
                    size = afd
                }
            }

            // A content URI always yields a result with size at least 0, even when neither the
            // query nor the descriptor gave one.
            return name to size.coerceAtLeast(0L)
        }

        // file:// URI：直接读文件系统
        val file = File(fileUri.path ?: return null)
        // A missing path or nonexistent file gives null, which triggerUpload treats as unreadable
        // image information.
        if (!file.exists()) return null
        return file.name to file.length()
    }
}
