/*
 * Backs the scenic promotion settings screen: it loads the current scenic area's check-in spots,
 * keeps a local draft of which spots are enabled, and saves that draft as enable and delete-points
 * requests. It also manages each spot's media materials by uploading, deleting, editing and
 * reordering them, caching them per spot id. Screens observe the StateFlows and collect the two
 * SharedFlows for toast messages and save completion. Every server call first resolves the current
 * scenic id and stops early when there is none. Material changes are serialized by the
 * isMutatingMaterial flag, and draft changes are blocked by isSaving.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.utils.ToastUtils
import com.hjq.toast.Toaster

import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.request.PromoPageDeleteMaterialRequest
import com.dalnovik.follow.network.model.request.PromoPageDeletePointsRequest
import com.dalnovik.follow.network.model.request.PromoPageEditMaterialRequest
import com.dalnovik.follow.network.model.request.PromoPageEnableRequest
import com.dalnovik.follow.network.model.request.PromoPageUpdateMaterialSortRequest
import com.dalnovik.follow.network.model.request.PromoPageUploadMaterialItem
import com.dalnovik.follow.network.model.request.PromoPageUploadMaterialsRequest
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionManagedMaterial
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMaterialUploader
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionPreview
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSettingsPageState
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSettingsSpot
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSpotDetailState
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionUploadKind
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionUploadState
import com.dalnovik.follow.ui.scenicpromotion.data.materials

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * Each repository call is consumed with first(), so only the first emission of each returned Flow
 * is used. The work runs in viewModelScope and is cancelled when the ViewModel is cleared.
 */
class ScenicPromotionSettingsViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val materialUploader: ScenicPromotionMaterialUploader,
) : BaseViewModel(navigator, appState) {
    private val _pageState = MutableStateFlow<ScenicPromotionSettingsPageState>(ScenicPromotionSettingsPageState.Idle)
    val pageState: StateFlow<ScenicPromotionSettingsPageState> = _pageState.asStateFlow()

    private val _spots = MutableStateFlow<List<ScenicPromotionSettingsSpot>>(emptyList())
    val spots: StateFlow<List<ScenicPromotionSettingsSpot>> = _spots.asStateFlow()

    /**
     * Holds the ids the user currently wants enabled. It can differ from the server until
     * saveEnabledSettings succeeds and the reload replaces it.
     */
    private val _enabledDraftIds = MutableStateFlow<Set<Long>>(emptySet())
    val enabledDraftIds: StateFlow<Set<Long>> = _enabledDraftIds.asStateFlow()

    /**
     * Caches materials per spot id and fills lazily, one spot at a time, through loadSpotDetail
     * and refreshSpot. Each full load clears it.
     */
    private val _materialsByPointId = MutableStateFlow<Map<Long, List<ScenicPromotionManagedMaterial>>>(emptyMap())
    val materialsByPointId: StateFlow<Map<Long, List<ScenicPromotionManagedMaterial>>> = _materialsByPointId.asStateFlow()

    private val _detailState = MutableStateFlow<ScenicPromotionSpotDetailState>(ScenicPromotionSpotDetailState.Idle)
    val detailState: StateFlow<ScenicPromotionSpotDetailState> = _detailState.asStateFlow()

    /**
     * Tracks upload progress on a 0–100 scale. It starts at 10 when an upload begins, stays at or
     * below 95 while files upload, and becomes 100 on success or 0 on failure.
     */
    private val _uploadState = MutableStateFlow(ScenicPromotionUploadState())
    val uploadState: StateFlow<ScenicPromotionUploadState> = _uploadState.asStateFlow()

    private val _isSaving = MutableStateFlow(false)
    val isSaving: StateFlow<Boolean> = _isSaving.asStateFlow()

    /**
     * Acts as the shared busy flag for upload, delete, edit and reorder, so only one material
     * mutation runs at a time.
     */
    private val _isMutatingMaterial = MutableStateFlow(false)
    val isMutatingMaterial: StateFlow<Boolean> = _isMutatingMaterial.asStateFlow()

    /**
     * Carries user-facing messages. tryEmit never suspends; with no collector the message is
     * dropped, and once 8 messages are waiting, further tryEmit calls return false.
     */
    private val _events = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val events: SharedFlow<String> = _events.asSharedFlow()

    private val _saveSucceeded = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val saveSucceeded: SharedFlow<Unit> = _saveSucceeded.asSharedFlow()

    private var draftInitialized: Boolean = false

    /**
     * Holds the last spot list built from the server. _spots is derived from it by overlaying the
     * draft enabled ids.
     */
    private var sourceSpots: List<ScenicPromotionSettingsSpot> = emptyList()
    /**
     * The job handles are kept so that a new request can cancel an older one before the older one
     * overwrites newer state.
     */
    private var loadJob: Job? = null
    private var detailJob: Job? = null

    /**
     * Loads only while the page is still Idle. After a load succeeds or fails, further calls do
     * nothing, and callers must use load() to retry.
     */
    fun loadIfNeeded() {
        if (_pageState.value == ScenicPromotionSettingsPageState.Idle) {
            load()
        }
    }

    fun load() {
        // Cancelling the previous job means only the latest request can write the page state.
        loadJob?.cancel()
        val scenicId = currentScenicId()
        if (scenicId == null) {
            _pageState.value = ScenicPromotionSettingsPageState.Error("请先选择景区")
            return
        }
        _pageState.value = ScenicPromotionSettingsPageState.Loading
        loadJob = viewModelScope.launch {
            runCatching {
                repository.promoPageList(scenicId).first()
            }.onSuccess { response ->
                if (response.isSucceeded && response.data != null) {
                    // When the server omits scenicSpotId, the id is derived from the name's hash.
                    // saveEnabledSettings filters ids that are not positive out of both requests.
                    sourceSpots = response.data.list.map { entry ->
                        ScenicPromotionSettingsSpot(
                            id = entry.scenicSpotId ?: -entry.name.hashCode().toLong(),
                            name = entry.name.ifBlank { "未命名打卡点" },
                            promoPageId = entry.promoPageId,
                            isEnabled = entry.isEnabled == 1,
                            sortOrder = entry.sortOrder ?: 0,
                            imageCount = entry.imageCount ?: 0,
                            videoCount = entry.videoCount ?: 0,
                            previewList = entry.previewList.map { item ->
                                ScenicPromotionPreview(
                                    url = item.url,
                                    isVideo = item.isVideo,
                                )
                            },
                        )
                    }
                    // A successful load resets the draft to the server's enabled set, which
                    // discards any unsaved toggles.
                    _enabledDraftIds.value = sourceSpots.filter { it.isEnabled }.map { it.id }.toSet()
                    // The material cache is cleared here because the spot list it belongs to was
                    // just replaced.
                    _materialsByPointId.value = emptyMap()
                    rebuildSpots()
                    draftInitialized = true
                    _pageState.value = ScenicPromotionSettingsPageState.Normal
                } else {
                    // The error text falls back in order: msg, then errorMessage, then
                    // getMessagePromo with the default text.
                    _pageState.value = ScenicPromotionSettingsPageState.Error(
                        response.msg.ifBlank {
                            response.errorMessage.ifBlank {
                                response.getMessagePromo("加载失败")
                            }
                        },
                    )
                }
            }.onFailure {
                // Cancellation is rethrown so that a load superseded by a newer one does not show
                // an error.
                if (it is CancellationException) throw it
                _pageState.value = ScenicPromotionSettingsPageState.Error(
                    it.message?.ifBlank { null } ?: "加载失败",
                )
            }
        }
    }

    /**
     * Works like load() but for one spot's materials, with its own job and its own state flow, so
     * detail requests never cancel the list load.
     */
    fun loadSpotDetail(spotId: Long) {
        detailJob?.cancel()
        val scenicId = currentScenicId()
        if (scenicId == null) {
            _detailState.value = ScenicPromotionSpotDetailState.Error("请先选择景区")
            return
        }
        _detailState.value = ScenicPromotionSpotDetailState.Loading
        detailJob = viewModelScope.launch {
            runCatching {
                repository.promoPageDetail(scenicId, spotId).first()
            }.onSuccess { response ->
                if (response.isSucceeded && response.data != null) {
                    // Replaces only this spot's entry in the cache, leaving other spots' cached
                    // materials intact.
                    _materialsByPointId.value = _materialsByPointId.value + (spotId to response.data.materials())
                    _detailState.value = ScenicPromotionSpotDetailState.Normal
                } else {
                    _detailState.value = ScenicPromotionSpotDetailState.Error(
                        response.msg.ifBlank {
                            response.errorMessage.ifBlank {
                                response.getMessagePromo("加载素材失败")
                            }
                        },
                    )
                }
            }.onFailure {
                if (it is CancellationException) throw it
                _detailState.value = ScenicPromotionSpotDetailState.Error(
                    it.message?.ifBlank { null } ?: "加载素材失败",
                )
            }
        }
    }

    fun toggleSpotEnabled(spotId: Long) {
        // The draft is frozen while a save runs, so the ids being sent cannot change under the
        // request.
        if (_isSaving.value) return
        val nextIds = _enabledDraftIds.value.toMutableSet()
        if (nextIds.contains(spotId)) {
            nextIds.remove(spotId)
        } else {
            nextIds.add(spotId)
        }
        _enabledDraftIds.value = nextIds
        rebuildSpots()
    }

    fun saveEnabledSettings() {
        if (_isSaving.value) return
        val scenicId = currentScenicId()
        if (scenicId == null) {
            _events.tryEmit("请先选择景区")
            return
        }
        _isSaving.value = true
        viewModelScope.launch {
            // The id lists are computed inside the coroutine from the draft as it is at launch
            // time. Enabled ids go to promoPageEnable, and every other known positive id goes to
            // promoPageDeletePoints.
            val enabledIds = _enabledDraftIds.value.filterNot { it <= 0L }
            // For example, with source ids {1, 2, 3} and draft {2}, the enable request sends [2]
            // and the delete request sends [1, 3].
            val disabledIds = sourceSpots.map { it.id }.filterNot { enabledIds.contains(it) || it <= 0L }
            runCatching {
                // An empty list skips its request. When the draft is empty, only the delete
                // request is sent.
                if (enabledIds.isNotEmpty()) {
                    val response = repository.promoPageEnable(
                        PromoPageEnableRequest(scenicId = scenicId, pointIdList = enabledIds),
                    ).first()
                    if (!response.isSucceeded) {
                        // Throwing here stops the sequence. If the enable request fails, the
                        // delete request is never sent, and the message reaches onFailure.
                        throw IllegalStateException(response.msg.ifBlank { response.getMessagePromo("保存失败") })
                    }
                }
                if (disabledIds.isNotEmpty()) {
                    val response = repository.promoPageDeletePoints(
                        PromoPageDeletePointsRequest(scenicId = scenicId, pointIdList = disabledIds),
                    ).first()
                    if (!response.isSucceeded) {
                        throw IllegalStateException(response.msg.ifBlank { response.getMessagePromo("保存失败") })
                    }
                }
                // load() only launches a new job, so saveSucceeded is emitted before the reloaded
                // list arrives.
                load()
                _saveSucceeded.tryEmit(Unit)
            }.onFailure {
                _events.tryEmit(it.message?.ifBlank { null } ?: "保存失败")
            }.also {
                // The also block runs after either outcome, so the saving flag is always cleared
                // once the coroutine finishes.
                _isSaving.value = false
            }
        }
    }

    fun uploadMaterials(
        spotId: Long,
        kind: ScenicPromotionUploadKind,
        paths: List<String>,
    ) {
        // An empty selection is ignored, and so is a request made while another material change is
        // in progress.
        if (paths.isEmpty() || _isMutatingMaterial.value) return
        val scenicId = currentScenicId()
        if (scenicId == null) {
            _events.tryEmit("请先选择景区")
            return
        }
        _isMutatingMaterial.value = true
        // Progress is set before launching, so the UI shows activity immediately.
        _uploadState.value = ScenicPromotionUploadState(total = paths.size, progress = 10)
        viewModelScope.launch {
            runCatching {
                val targetDir = if (kind == ScenicPromotionUploadKind.VIDEO) "promo/videos" else "promo/images"
                val mediaType = if (kind == ScenicPromotionUploadKind.VIDEO) 2 else 1
                // Files are uploaded in turn inside mapIndexed. If any single upload throws, the
                // whole batch fails and nothing is registered with the server.
                val materials = paths.mapIndexed { index, path ->
                    val uploadResult = materialUploader.upload(path, targetDir)
                    _uploadState.value = ScenicPromotionUploadState(
                        total = paths.size,
                        progress = minOf(95, 10 + ((index + 1) * 85 / paths.size)),
                    )
                    // sortOrder follows the picked order. Blank cover or version strings are sent
                    // as null.
                    PromoPageUploadMaterialItem(
                        mediaUrl = uploadResult.mediaUrl,
                        mediaType = mediaType,
                        coverUrl = uploadResult.coverUrl.ifBlank { null },
                        mediaVersion = uploadResult.mediaVersion.ifBlank { null },
                        fileSize = uploadResult.fileSize,
                        durationMs = uploadResult.durationMs,
                        width = uploadResult.width,
                        height = uploadResult.height,
                        sortOrder = index,
                    )
                }
                val response = repository.promoPageUploadMaterials(
                    PromoPageUploadMaterialsRequest(
                        scenicId = scenicId,
                        pointId = spotId,
                        materialList = materials,
                    ),
                ).first()
                if (!response.isSucceeded) {
                    throw IllegalStateException(response.msg.ifBlank { response.getMessagePromo("上传失败") })
                }
            }.onSuccess {
                _uploadState.value = ScenicPromotionUploadState(total = paths.size, progress = 100, isSuccess = true)
                // refreshSpot runs inside the same coroutine, so isMutatingMaterial stays true
                // until the spot's materials and counts are reloaded.
                refreshSpot(spotId)
            }.onFailure {
                _uploadState.value = ScenicPromotionUploadState(total = paths.size, progress = 0)
                _events.tryEmit(it.message?.ifBlank { null } ?: "上传失败")
            }.also {
                _isMutatingMaterial.value = false
            }
        }
    }

    /** Opens the system picker (one video, or up to 9 images) and uploads what is picked to the spot. */
    fun startUpload(activity: Activity?, spotId: Long, kind: ScenicPromotionUploadKind) {
        // Without an Activity the picker cannot be shown, so only a toast appears.
        if (activity == null) {
            Toaster.show("无法打开媒体选择器")
        } else if (kind == ScenicPromotionUploadKind.VIDEO) {
            // A null path, for example when no video was picked, uploads nothing.
            ToastUtils.pickSingleVideo(activity, { path -> path?.let { uploadMaterials(spotId, kind, listOf(it)) } })
        } else {
            // A null result becomes an empty list, which uploadMaterials ignores.
            ToastUtils.pickMultipleImages(activity, 9, { paths -> uploadMaterials(spotId, kind, paths.orEmpty()) })
        }
    }

    fun deleteMaterial(material: ScenicPromotionManagedMaterial) {
        if (_isMutatingMaterial.value) return
        // With no scenic id the call returns silently, without the message that uploadMaterials
        // and moveMaterial emit.
        val scenicId = currentScenicId() ?: return
        mutateMaterial(pointId = material.pointId) {
            repository.promoPageDeleteMaterial(
                PromoPageDeleteMaterialRequest(scenicId = scenicId, id = material.id),
            )
        }
    }

    fun editMaterial(
        material: ScenicPromotionManagedMaterial,
        title: String,
        description: String,
    ) {
        if (_isMutatingMaterial.value) return
        // The title is trimmed before its length check, but the description is checked untrimmed
        // and trimmed only when sent. For example, 500 characters plus one trailing space is
        // rejected.
        val safeTitle = title.trim()
        if (safeTitle.length > 100) {
            _events.tryEmit("标题不能超过100个字符")
            return
        }
        if (description.length > 500) {
            _events.tryEmit("描述不能超过500个字符")
            return
        }
        val scenicId = currentScenicId() ?: return
        mutateMaterial(pointId = material.pointId) {
            repository.promoPageEditMaterial(
                PromoPageEditMaterialRequest(
                    scenicId = scenicId,
                    id = material.id,
                    title = safeTitle,
                    description = description.trim(),
                ),
            )
        }
    }

    fun moveMaterial(
        spotId: Long,
        materialId: Long,
        delta: Int,
    ) {
        // Reordering is also blocked during a save.
        if (delta == 0 || _isMutatingMaterial.value || _isSaving.value) return
        val scenicId = currentScenicId() ?: run {
            _events.tryEmit("请先选择景区")
            return
        }
        val allMaterials = _materialsByPointId.value[spotId].orEmpty()
        val target = allMaterials.firstOrNull { it.id == materialId } ?: return
        // Videos and images are ordered separately, so a move only shifts the target among
        // materials of its own kind.
        val group = allMaterials.filter { it.kind == target.kind }.toMutableList()
        val fromIndex = group.indexOfFirst { it.id == materialId }
        // For example, images [A, B, C] with C moved by -1 gives fromIndex 2 and toIndex 1, so the
        // result is [A, C, B]. A move past either end returns without change.
        val toIndex = fromIndex + delta
        if (fromIndex < 0 || toIndex !in group.indices) {
            return
        }

        group.add(toIndex, group.removeAt(fromIndex))
        // Sort orders in the moved group are renumbered from 1.
        val normalizedGroup = group.mapIndexed { index, material -> material.copy(sortOrder = index + 1) }
        // The rebuilt list places videos first and images second, with the untouched kind kept in
        // its cached order.
        val nextMaterials = buildList {
            if (target.kind == ScenicPromotionUploadKind.VIDEO) {
                addAll(normalizedGroup)
            } else {
                addAll(allMaterials.filter { it.kind == ScenicPromotionUploadKind.VIDEO })
            }
            if (target.kind == ScenicPromotionUploadKind.IMAGE) {
                addAll(normalizedGroup)
            } else {
                addAll(allMaterials.filter { it.kind == ScenicPromotionUploadKind.IMAGE })
            }
        }

        // The cache is updated before the server calls, so the UI reorders at once. A failed
        // request later replaces it through refreshSpot.
        _materialsByPointId.value = _materialsByPointId.value + (spotId to nextMaterials)
        _isMutatingMaterial.value = true
        viewModelScope.launch {
            runCatching {
                // One sort request is sent per material in the group, in order. A failure stops
                // the remaining requests, so the server may hold a partly updated order until the
                // refresh.
                normalizedGroup.forEachIndexed { index, material ->
                    repository.promoPageUpdateMaterialSort(
                        PromoPageUpdateMaterialSortRequest(
                            scenicId = scenicId,
                            materialId = material.id,
                            sortOrder = index + 1,
                        ),
                    ).first().also { response ->
                        if (!response.isSucceeded) {
                            throw IllegalStateException(response.msg.ifBlank { response.getMessagePromo("保存排序失败") })
                        }
                    }
                }
            }.onFailure {
                _events.tryEmit(it.message?.ifBlank { null } ?: "保存排序失败")
                refreshSpot(spotId)
            }.also {
                _isMutatingMaterial.value = false
            }
        }
    }

    fun spotForId(spotId: Long): ScenicPromotionSettingsSpot? =
        _spots.value.firstOrNull { it.id == spotId }

    /**
     * Searches every cached spot's materials and returns the first material with that id.
     */
    fun materialForId(materialId: Long): ScenicPromotionManagedMaterial? =
        _materialsByPointId.value.values.flatten().firstOrNull { it.id == materialId }

    fun materialsFor(spotId: Long, kind: ScenicPromotionUploadKind): List<ScenicPromotionManagedMaterial> =
        _materialsByPointId.value[spotId].orEmpty().filter { it.kind == kind }

    /**
     * Rebuilds the visible list from sourceSpots, setting isEnabled only from the draft set.
     */
    private fun rebuildSpots() {
        val enabledIds = _enabledDraftIds.value
        _spots.value = sourceSpots.map { spot ->
            spot.copy(isEnabled = enabledIds.contains(spot.id))
        }
    }

    /**
     * Re-reads one spot after a change, using two independent requests. Failures are swallowed by
     * getOrNull, so a failed refresh leaves the cached data as it was.
     */
    private suspend fun refreshSpot(spotId: Long) {
        val scenicId = currentScenicId() ?: return
        val response = runCatching {
            repository.promoPageDetail(scenicId, spotId).first()
        }.getOrNull()
        if (response != null && response.isSucceeded && response.data != null) {
            _materialsByPointId.value = _materialsByPointId.value + (spotId to response.data.materials())
            _detailState.value = ScenicPromotionSpotDetailState.Normal
        }

        // 刷新当前打卡点的基础详情（imageCount、videoCount、预览等）
        val infoRes = runCatching {
            repository.promoPageInfo(scenicId, spotId).first()
        }.getOrNull()
        if (infoRes != null && infoRes.isSucceeded && infoRes.data != null) {
            val info = infoRes.data
            val updatedServerSpot = ScenicPromotionSettingsSpot(
                id = info.scenicSpotId,
                name = info.name.ifBlank { "未命名打卡点" },
                promoPageId = info.promoPageId,
                isEnabled = info.isEnabled == 1,
                sortOrder = info.sortOrder,
                imageCount = info.imageCount,
                videoCount = info.videoCount,
                previewList = info.previewList.map { item ->
                    ScenicPromotionPreview(
                        url = item.url,
                        isVideo = item.isVideo || item.mediaType == 2
                    )
                }
            )
            // 更新本地 sourceSpots 缓存，保留用户的已选状态 (isEnabled)
            sourceSpots = sourceSpots.map { localSpot ->
                if (localSpot.id == spotId) {
                    // Server fields replace the cached spot, but the draft's enabled flag is kept.
                    // If spotId is not in sourceSpots, nothing changes.
                    updatedServerSpot.copy(isEnabled = localSpot.isEnabled)
                } else localSpot
            }
            // rebuildSpots() 使用最新的 sourceSpots 重建列表
            rebuildSpots()
        }
    }

    /**
     * The block is called inside the coroutine, and only its first emission is checked. On success
     * the spot is refreshed before the busy flag clears. Unlike the other calls, this one falls
     * back only to msg and then a fixed text.
     */
    private fun mutateMaterial(
        pointId: Long,
        block: () -> Flow<NetworkResponse<*>>,
    ) {
        _isMutatingMaterial.value = true
        viewModelScope.launch {
            runCatching {
                val response = block().first()
                if (!response.isSucceeded) {
                    throw IllegalStateException(response.msg.ifBlank { "操作失败" })
                }
                refreshSpot(pointId)
            }.onFailure {
                _events.tryEmit(it.message?.ifBlank { null } ?: "操作失败")
            }.also {
                _isMutatingMaterial.value = false
            }
        }
    }

    /**
     * The stored scenic id is a string. A value that does not parse, or that is zero or negative,
     * yields null, which stops every caller.
     */
    private fun currentScenicId(): Long? =
        appStore.getCurrentScenicId().toLongOrNull()?.takeIf { it > 0L }
}
