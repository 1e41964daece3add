/*
 * Drives the album detail screen. It loads the album info, the all and purchased photo counts, and
 * a paged material list from the repository, and it keeps selection and delete-confirmation state.
 * It also runs the AI retouch template sheet and its submissions, and opens the wired transfer
 * page. UI state lives in private MutableStateFlows exposed read-only, while plain vars track
 * paging and the newest list request so that stale replies are dropped. refreshAll starts four
 * independent requests. The AI retouch flow runs openAIRetouch, then requestAIRetouchTemplates,
 * then toggleAIRetouchTemplate, then submitAIRetouch, and each callback checks that the sheet
 * still shows the same workflow before writing. Deleting the album also removes its locally stored
 * wired-transfer records, files and bindings.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumSelection
import com.google.gson.Gson
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.TravelAlbumEntity
import com.dalnovik.follow.network.model.entity.TravelAlbumMaterialEntity
import com.dalnovik.follow.network.model.request.TravelAlbumAIReretouchRequest
import com.dalnovik.follow.network.model.request.TravelAlbumAIRetouchRequest
import com.dalnovik.follow.network.model.request.TravelAlbumBatchDeleteMaterialRequest
import com.dalnovik.follow.network.model.request.TravelAlbumDeleteRequest
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobSubmissionResponse
import com.dalnovik.follow.network.model.response.TravelAlbumAIRetouchTemplateEntity
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.otgcamera.OtgCameraController
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchSource
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchTemplateCategory
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchTemplateState
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumAIRetouchWorkflow
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumDeleteSelectionSummary
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewActionHandler
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAssetKind
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewProject
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferMode
import com.dalnovik.follow.ui.travelalbum.storage.WiredTransferPhotoRecord
import com.dalnovik.follow.ui.travelalbum.storage.WiredTransferPhotoStore
import com.dalnovik.follow.utils.MMKVUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapNotNull

/**
 * 相册详情页，展示当前相册素材列表。
 */
class TravelAlbumDetailViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val savedStateHandle: SavedStateHandle,
    internal val repository: NetWorkRepository,
    private val photoStore: WiredTransferPhotoStore,
    private val otgController: OtgCameraController,
    private val appStore: AppStoreDataSource,
) : BaseViewModel(navigator, appState) {
    /**
     * The argument is read as Any and passed through toString so that both an Int and a String
     * argument work; a missing or non-numeric value becomes 0. For example, "42" gives 42 and
     * "abc" gives 0. Both init and loadMaterials treat any value of 0 or less as no album.
     */
    private val albumId = savedStateHandle.get<Any>("albumId")?.toString()?.toIntOrNull() ?: 0

    private val _album = MutableStateFlow<TravelAlbumEntity?>(null)
    val album: StateFlow<TravelAlbumEntity?> = _album.asStateFlow()

    private val _materials = MutableStateFlow<List<TravelAlbumMaterialEntity>>(emptyList())
    val materials: StateFlow<List<TravelAlbumMaterialEntity>> = _materials.asStateFlow()

    private val _allPhotoCount = MutableStateFlow(0)
    val allPhotoCount: StateFlow<Int> = _allPhotoCount.asStateFlow()

    private val _purchasedPhotoCount = MutableStateFlow(0)
    val purchasedPhotoCount: StateFlow<Int> = _purchasedPhotoCount.asStateFlow()

    private val _selectedTab = MutableStateFlow(TAB_ALL)
    val selectedTab: StateFlow<Int> = _selectedTab.asStateFlow()

    /**
     * Starts true so the page shows loading until the first loadAlbumInfo finishes. init clears it
     * when albumId is invalid, because no request is made in that case.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _orderBy = MutableStateFlow(DEFAULT_ORDER_BY)
    val orderBy: StateFlow<Int> = _orderBy.asStateFlow()

    private val _isSelectionMode = MutableStateFlow(false)
    val isSelectionMode: StateFlow<Boolean> = _isSelectionMode.asStateFlow()

    private val _selectedMaterialIds = MutableStateFlow<Set<Int>>(emptySet())
    val selectedMaterialIds: StateFlow<Set<Int>> = _selectedMaterialIds.asStateFlow()
    /**
     * Records each selected id's isPurchased value at the moment it was selected, and is kept in
     * step with _selectedMaterialIds by toggle, clear and preview deletion. It lets
     * currentDeleteSelectionSummary judge selected materials that are no longer in the loaded
     * list.
     */
    private val selectedMaterialPurchaseStates = linkedMapOf<Int, Boolean>()

    private val _showDeleteAlbumConfirm = MutableStateFlow(false)
    val showDeleteAlbumConfirm: StateFlow<Boolean> = _showDeleteAlbumConfirm.asStateFlow()

    private val _showDeleteMaterialConfirm = MutableStateFlow(false)
    val showDeleteMaterialConfirm: StateFlow<Boolean> = _showDeleteMaterialConfirm.asStateFlow()

    private val _aiRetouchTemplateState = MutableStateFlow(TravelAlbumAIRetouchTemplateState())
    val aiRetouchTemplateState: StateFlow<TravelAlbumAIRetouchTemplateState> =
        _aiRetouchTemplateState.asStateFlow()

    /**
     * With no replay and a one-slot buffer, tryEmit in completeAIRetouchSubmission never suspends,
     * but a submission emitted while nothing collects is not delivered later.
     */
    private val _aiJobSubmitted = MutableSharedFlow<TravelAlbumAIJobSubmissionResponse>(
        extraBufferCapacity = 1,
    )
    val aiJobSubmitted: SharedFlow<TravelAlbumAIJobSubmissionResponse> =
        _aiJobSubmitted.asSharedFlow()

    /** Opens the photo preview at the loaded material that belongs to a just-submitted AI retouch batch. */
    val openPreviewEvents: Flow<Int> = aiJobSubmitted.mapNotNull { submission ->
        _materials.value.indexOfFirst { it.aiRetouchBatchId == submission.aiRetouchBatchId }.takeIf { it >= 0 }
    }

    /**
     * Deleting from the preview goes through TravelAlbumDetailViewModelDeleteProject, which sends
     * a batch delete request with this one material id.
     */
    val previewActionHandler = TravelAlbumPreviewActionHandler(TravelAlbumDetailViewModelDeleteProject(this)::invoke)

    /**
     * The 1-based page of the latest list request. A reset sets it to 1, load-more increments it,
     * and a failed load-more steps it back.
     */
    private var currentPage = 1
    /**
     * True while the merged list is shorter than the server's total; load-more does nothing while
     * it is false.
     */
    private var canLoadMore = false
    /**
     * Blocks a second load-more while one is in flight. A reset does not check it, and only the
     * newest request's onFinally clears it.
     */
    private var isLoadingMore = false
    /**
     * The id of the newest list request. Replies and finally blocks carrying any other id are
     * ignored.
     */
    private var latestMaterialsRequestId = 0L
    /**
     * Non-null while a single-material refresh is running. Further refresh calls are dropped, not
     * queued, until it clears.
     */
    private var refreshingMaterialId: Int? = null

    private val _showTransferModeSheet = MutableStateFlow(false)
    val showTransferModeSheet: StateFlow<Boolean> = _showTransferModeSheet.asStateFlow()

    init {
        // With no valid album, the page stops loading and shows a toast without sending any
        // request.
        if (albumId <= 0) {
            _isLoading.value = false
            Toaster.show("相册不存在")
        } else {
            refreshAll()
        }
    }

    /** Reloads when a page opened from here (e.g. the wired transfer) comes back with the "refresh" flag. */
    suspend fun load(entry: NavBackStackEntry) {
        // getStateFlow keeps collecting until the caller's coroutine is cancelled, so this call
        // does not return on its own.
        entry.savedStateHandle.getStateFlow<Boolean?>("refresh", null).collect { refresh ->
            if (refresh == true) {
                refreshAll()
                // Removes the flag after reloading, so each "refresh" result triggers one reload.
                entry.savedStateHandle.remove<Boolean>("refresh")
            }
        }
    }

    /** Back to the page that opened the album, asking it to reload its list. */
    fun navigateBackWithRefresh() {
        navigateBack(mapOf("refresh" to true))
    }

    /**
     * Switching tabs leaves selection mode and clears the selection before reloading page 1 with
     * the new purchase filter. Tapping the current tab does nothing.
     */
    fun selectTab(tab: Int) {
        if (_selectedTab.value == tab) return
        _selectedTab.value = tab
        _isSelectionMode.value = false
        clearMaterialSelection()
        loadMaterials(reset = true)
    }

    /**
     * Unlike selectTab, changing the order keeps selection mode and the selected ids.
     */
    fun setOrderBy(orderBy: Int) {
        if (_orderBy.value == orderBy) return
        _orderBy.value = orderBy
        loadMaterials(reset = true)
    }

    /**
     * Starts four requests without waiting on each other. _isRefreshing is cleared only by the
     * newest material-list request's onFinally, not by the info or count requests.
     */
    fun refreshAll() {
        Log.i(
            UPLOAD_TRACE_TAG,
            "album refresh albumId=$albumId selectedTab=${_selectedTab.value} orderBy=${_orderBy.value}",
        )
        _isRefreshing.value = true
        // The full-page loader is shown only before the album info has loaded once; later
        // refreshes rely on _isRefreshing instead.
        loadAlbumInfo(showPageLoading = _album.value == null)
        loadAllPhotoCount()
        loadPurchasedPhotoCount()
        loadMaterials(reset = true)
    }

    fun loadMoreIfNeeded(lastVisibleIndex: Int) {
        // With 30 items loaded and a threshold of 6, load-more fires once index 24 or later is
        // visible. An empty list always passes this check, but loadMaterials then returns because
        // canLoadMore is false.
        if (lastVisibleIndex >= _materials.value.size - LOAD_MORE_THRESHOLD) {
            loadMaterials(reset = false)
        }
    }

    fun onSettingsClick() {
        Toaster.show("相册设置开发中")
    }

    fun toggleSelectionMode() {
        // Turning selection mode off clears the selection. Turning it on starts with whatever
        // selection is left, which is empty after any earlier exit.
        _isSelectionMode.value = !_isSelectionMode.value
        if (!_isSelectionMode.value) {
            clearMaterialSelection()
        }
    }

    fun toggleMaterialSelection(material: TravelAlbumMaterialEntity) {
        // Taps outside selection mode are ignored. Selecting a material stores its purchase state,
        // and deselecting it drops that state.
        if (!_isSelectionMode.value) return
        val nextSelectedIds = _selectedMaterialIds.value.toMutableSet()
        if (nextSelectedIds.remove(material.id)) {
            selectedMaterialPurchaseStates.remove(material.id)
        } else {
            nextSelectedIds += material.id
            selectedMaterialPurchaseStates[material.id] = material.isPurchased
        }
        _selectedMaterialIds.value = nextSelectedIds
    }

    fun requestDeleteAlbum() {
        _showDeleteAlbumConfirm.value = true
    }

    fun dismissDeleteAlbumConfirm() {
        _showDeleteAlbumConfirm.value = false
    }

    fun confirmDeleteAlbum() {
        _showDeleteAlbumConfirm.value = false
        // The confirm dialog is closed before the request; hideLoading is passed as the onFinally
        // callback.
        showLoading()
        // On success, local photos are cleared before navigating back. TravelAlbumSelection.currentAlbum is reset
        // only if it points at this album.
        handleResultWithData(
            repository.travelAlbumDelete(TravelAlbumDeleteRequest(albumId)).asResult(),
            onSuccess = {
                clearLocalAlbumPhotos()
                if (TravelAlbumSelection.currentAlbum?.id == albumId) {
                    TravelAlbumSelection.currentAlbum = null
                }
                Toaster.show("相册已删除")
                navigateBack(
                    result = mapOf(
                        "deletedAlbumId" to albumId,
                        "refresh" to true,
                    ),
                )
            },
            onError = { message, _ -> Toaster.show(message.ifBlank { "删除失败" }) },
            onFinally = { hideLoading() },
        )
    }

    fun requestDeleteSelectedMaterials() {
        // The confirm dialog opens only when at least one material is selected.
        if (_selectedMaterialIds.value.isEmpty()) {
            Toaster.show("请选择要删除的素材")
            return
        }
        _showDeleteMaterialConfirm.value = true
    }

    fun dismissDeleteMaterialConfirm() {
        _showDeleteMaterialConfirm.value = false
    }

    fun getDeleteSelectedConfirmationMessage(): String {
        // For example, with 5 selected of which 2 are purchased, the message reports 5, 2 and 3
        // deletable. Any selected id not recorded as unpurchased counts as purchased, because
        // purchasedCount is selectedCount minus the deletable ids.
        val selectionSummary = currentDeleteSelectionSummary()
        val selectedCount = selectionSummary.selectedCount
        val purchasedCount = selectionSummary.purchasedCount
        if (purchasedCount > 0) {
            val deletableCount = selectionSummary.deletableMaterialIds.size
            return "已选择 $selectedCount 张素材，其中 $purchasedCount 张已购买。不会删除已购买的项目，只会删除 $deletableCount 张未购买的项目。"
        }
        return "确定删除选中的 $selectedCount 张素材吗？"
    }

    fun confirmDeleteSelectedMaterials() {
        // The summary is recomputed at confirm time, so purchases shown in a list loaded after the
        // dialog opened are still excluded from deletion.
        val selectionSummary = currentDeleteSelectionSummary()
        if (selectionSummary.selectedCount == 0) {
            dismissDeleteMaterialConfirm()
            return
        }
        _showDeleteMaterialConfirm.value = false
        val deleteIds = selectionSummary.deletableMaterialIds
        // When every selected item is purchased, no request is sent and selection mode stays on.
        if (deleteIds.isEmpty()) {
            Toaster.show("选中的素材均已购买，未删除任何项目")
            return
        }
        showLoading()
        // Only the sorted, unpurchased ids are sent. On success, selection mode is turned off, the
        // selection is cleared and everything is reloaded.
        handleResultWithData(
            repository.travelAlbumBatchDeleteMaterial(
                TravelAlbumBatchDeleteMaterialRequest(ids = deleteIds)
            ).asResult(),
            false,
            onSuccess = {
                hideLoading()
                Toaster.show("删除成功")
                _isSelectionMode.value = false
                clearMaterialSelection()
                refreshAll()
            },
            onError = { message, _ ->
                hideLoading()
                Toaster.show(message.ifBlank { "删除失败" })
            },
        )
    }

    /**
     * Removes the deleted material from the list, the selection and the purchase map at once, then
     * reloads from the server. Nothing happens, not even the refresh, when the list is empty or
     * does not contain the id.
     */
    fun handlePreviewProjectDeleted(originalMaterialId: Int) {
        val currentMaterials = _materials.value
        if (currentMaterials.isEmpty()) {
            return
        }
        if (currentMaterials.none { material -> material.id == originalMaterialId }) return

        _materials.value = currentMaterials.filterNot { material ->
            material.id == originalMaterialId
        }
        _selectedMaterialIds.value = _selectedMaterialIds.value - originalMaterialId
        selectedMaterialPurchaseStates.remove(originalMaterialId)
        // The all-photos count is lowered on either tab and never goes below 0; a count of 0 stays
        // 0.
        _allPhotoCount.value = (_allPhotoCount.value - 1).coerceAtLeast(0)

        refreshAll()
    }

    fun openWiredTransfer() {
        _showTransferModeSheet.value = true
    }

    fun dismissTransferMode() {
        _showTransferModeSheet.value = false
    }

    fun confirmTransferMode(mode: WiredTransferMode) {
        // Ignored unless the sheet is showing, so a repeated confirm after the sheet closes does
        // nothing. The chosen mode is saved under "wired_transfer_recent_mode".
        if (!_showTransferModeSheet.value) return
        _showTransferModeSheet.value = false
        MMKVUtils.putString("wired_transfer_recent_mode", mode.name)
        // Prefers the loaded album and falls back to TravelAlbumSelection.currentAlbum, writing the choice back.
        // orderNumber falls back to the album id, or "" when neither exists.
        val cachedAlbum = (_album.value ?: TravelAlbumSelection.currentAlbum).also { cached ->
            TravelAlbumSelection.currentAlbum = cached
        }
        // Example: an album with a blank orderNumber and id 12 passes orderNumber "12" and albumId
        // 12. With no album at all, it passes "" and 0. The scenic spot arguments are always 0 and
        // "".
        toPage(
            route = "task/wired_transfer",
            args = mapOf(
                "orderNumber" to (cachedAlbum?.orderNumber?.takeIf { it.isNotBlank() }
                    ?: cachedAlbum?.id?.toString().orEmpty()),
                "albumId" to (cachedAlbum?.id ?: 0),
                "transferMode" to mode.name,
                "albumName" to cachedAlbum?.name.orEmpty(),
                "phone" to cachedAlbum?.displayPhone.orEmpty(),
                "scenicSpotId" to 0,
                "scenicSpotName" to "",
            ),
        )
    }

    fun openPreviewAIRetouch(
        project: TravelAlbumPreviewProject,
        selectedKind: TravelAlbumPreviewAssetKind,
    ) {
        val originalMaterialId = project.originalMaterialId
        // A project without variants starts an Initial retouch of just its original material. A
        // project with variants whose selected asset is COVER is refused. Any other kind
        // re-retouches the project's batch.
        val workflow = when {
            !project.hasVariants -> TravelAlbumAIRetouchWorkflow.Initial(
                albumId = albumId,
                materialIds = listOf(originalMaterialId),
            )
            selectedKind == TravelAlbumPreviewAssetKind.COVER -> null
            else -> TravelAlbumAIRetouchWorkflow.Reretouch(
                materialId = originalMaterialId,
                batchId = project.aiRetouchBatchId,
            )
        }
        if (workflow == null) {
            Toaster.show("当前图片不支持AI修图")
            return
        }
        openAIRetouch(
            workflow = workflow,
            source = TravelAlbumAIRetouchSource.PREVIEW,
        )
    }

    fun openSelectedAIRetouch() {
        // Only the selected ids are passed here; openAIRetouch removes duplicates and sorts them.
        val materialIds = _selectedMaterialIds.value.toList()
        if (materialIds.isEmpty()) {
            Toaster.show("请选择要修图的照片")
            return
        }
        openAIRetouch(
            workflow = TravelAlbumAIRetouchWorkflow.Initial(
                albumId = albumId,
                materialIds = materialIds,
            ),
            source = TravelAlbumAIRetouchSource.GRID_SELECTION,
        )
    }

    fun retryAIRetouchTemplates() {
        val currentState = _aiRetouchTemplateState.value
        // A retry runs only while the sheet is visible with a workflow and is neither loading nor
        // submitting. The quota and the error are cleared so stale values do not show during the
        // reload.
        if (
            currentState.workflow == null ||
            !currentState.visible ||
            currentState.isLoading ||
            currentState.isSubmitting
        ) {
            return
        }
        _aiRetouchTemplateState.value = currentState.copy(
            remainingQuota = null,
            isLoading = true,
            loadErrorMessage = null,
        )
        requestAIRetouchTemplates()
    }

    fun toggleAIRetouchTemplate(
        category: TravelAlbumAIRetouchTemplateCategory,
        templateId: Int,
    ) {
        val currentState = _aiRetouchTemplateState.value
        // Ignored while loading or submitting, without a workflow, for a category that is not
        // visible, or for a template id not in that category's list.
        if (currentState.isLoading || currentState.isSubmitting) return
        val workflow = currentState.workflow ?: return
        if (category !in currentState.visibleCategories) return
        if (currentState.templates(category).none { it.id == templateId }) return

        _aiRetouchTemplateState.value = when (category) {
            TravelAlbumAIRetouchTemplateCategory.REFINED -> {
                // When the category is optional, tapping the selected template clears it. For
                // example, with 7 selected, tapping 7 gives null and tapping 8 gives 8. When the
                // category is required, tapping 7 keeps 7.
                val nextId = if (
                    workflow.isOptional(category) &&
                    currentState.selectedRefinedTemplateId == templateId
                ) null else templateId
                currentState.copy(selectedRefinedTemplateId = nextId)
            }
            TravelAlbumAIRetouchTemplateCategory.ATMOSPHERE -> {
                val nextId = if (
                    workflow.isOptional(category) &&
                    currentState.selectedAtmosphereTemplateId == templateId
                ) null else templateId
                currentState.copy(selectedAtmosphereTemplateId = nextId)
            }
            // The cover choice can be changed but never cleared by tapping.
            TravelAlbumAIRetouchTemplateCategory.COVER -> currentState.copy(
                selectedCoverTemplateId = templateId,
            )
        }
    }

    fun submitAIRetouch() {
        val currentState = _aiRetouchTemplateState.value
        // canSubmit and validationMessage come from the template state. The toast uses a fallback
        // text when no message is given.
        if (!currentState.canSubmit) {
            Toaster.show(currentState.validationMessage ?: "当前无法提交AI修图")
            return
        }
        val workflow = currentState.workflow ?: return
        val source = currentState.source
        // isSubmitting is set before the request, which blocks toggling, retrying and dismissing
        // until a callback clears it.
        _aiRetouchTemplateState.value = currentState.copy(isSubmitting = true)

        when (workflow) {
            is TravelAlbumAIRetouchWorkflow.Initial -> {
                // Initial requires a refined template. If none is set, the submission fails, which
                // clears isSubmitting and shows a toast. The album id is sent as
                // userEquityTravelId, together with the optional atmosphere and cover ids.
                val refinedTemplateId = currentState.selectedRefinedTemplateId ?: run {
                    failAIRetouchSubmission(workflow, "请选择原图精修模板")
                    return
                }
                handleResultWithData(
                    repository.travelAlbumSubmitAIRetouch(
                        TravelAlbumAIRetouchRequest(
                            userEquityTravelId = workflow.albumId,
                            materialIds = workflow.materialIds,
                            refinedTemplateId = refinedTemplateId,
                            atmosphereTemplateId = currentState.selectedAtmosphereTemplateId,
                            coverTemplateId = currentState.selectedCoverTemplateId,
                        ),
                    ).asResult(),
                    false,
                    onSuccess = { submission ->
                        completeAIRetouchSubmission(workflow, source, submission)
                    },
                    onError = { message, _ ->
                        failAIRetouchSubmission(workflow, message)
                    },
                    onFinally = { endAIRetouchSubmission(workflow) },
                )
            }
            is TravelAlbumAIRetouchWorkflow.Reretouch -> {
                // A re-retouch sends the material id, the batch id and the workflow type's value,
                // plus the refined and atmosphere choices; no cover template is sent.
                handleResultWithData(
                    repository.travelAlbumSubmitAIReretouch(
                        TravelAlbumAIReretouchRequest(
                            id = workflow.materialId,
                            aiRetouchBatchId = workflow.batchId,
                            type = workflow.type.value,
                            refinedTemplateId = currentState.selectedRefinedTemplateId,
                            atmosphereTemplateId = currentState.selectedAtmosphereTemplateId,
                        ),
                    ).asResult(),
                    false,
                    onSuccess = { submission ->
                        completeAIRetouchSubmission(workflow, source, submission)
                    },
                    onError = { message, _ ->
                        failAIRetouchSubmission(workflow, message)
                    },
                    onFinally = { endAIRetouchSubmission(workflow) },
                )
            }
        }
    }

    fun dismissAIRetouchTemplates() {
        // Dismissing is refused while a submission is in flight; otherwise the sheet state is
        // replaced with a fresh default.
        if (_aiRetouchTemplateState.value.isSubmitting) return
        _aiRetouchTemplateState.value = TravelAlbumAIRetouchTemplateState()
    }

    fun openAIJobList() {
        toPage(route = "task/ai_retouch_jobs")
    }

    private fun openAIRetouch(
        workflow: TravelAlbumAIRetouchWorkflow,
        source: TravelAlbumAIRetouchSource,
    ) {
        // A positive scenic id from appStore is required, because the template request is keyed by
        // it. An empty, non-numeric or non-positive value shows a toast and opens nothing.
        val scenicId = appStore.getCurrentScenicId().toIntOrNull()
            ?.takeIf { it > 0 }
            ?: run {
                Toaster.show("请先选择景区")
                return
            }
        // Initial ids are deduplicated and sorted, for example [5, 3, 5] becomes [3, 5], so the
        // same selection always yields an equal workflow for the equality checks in the callbacks.
        val normalizedWorkflow = when (workflow) {
            is TravelAlbumAIRetouchWorkflow.Initial -> workflow.copy(
                materialIds = workflow.materialIds.distinct().sorted(),
            )
            is TravelAlbumAIRetouchWorkflow.Reretouch -> workflow
        }
        // The state is built fresh, so template lists and selections from an earlier sheet are
        // discarded before the new request.
        _aiRetouchTemplateState.value = TravelAlbumAIRetouchTemplateState(
            scenicId = scenicId,
            workflow = normalizedWorkflow,
            source = source,
            visible = true,
            isLoading = true,
        )
        requestAIRetouchTemplates()
    }

    private fun requestAIRetouchTemplates() {
        // The workflow is captured so that a reply can tell whether the sheet still shows the
        // request it belongs to.
        val state = _aiRetouchTemplateState.value
        val workflow = state.workflow ?: return
        // A success replaces all three template lists and preselects defaults. A negative
        // remainingQuota is raised to 0. A reply is dropped if the sheet is hidden or its workflow
        // has changed since the request.
        handleResultWithData(
            repository.travelAlbumAIRetouchTemplates(state.scenicId).asResult(),
            false,
            onSuccess = { response ->
                val latestState = _aiRetouchTemplateState.value
                if (!latestState.visible || latestState.workflow != workflow) return@handleResultWithData

                // Preselect the first template only for visible, non-optional categories.
                fun defaultRequired(
                    category: TravelAlbumAIRetouchTemplateCategory,
                    templates: List<TravelAlbumAIRetouchTemplateEntity>,
                ): Int? =
                    templates
                        .firstOrNull()
                        ?.id
                        ?.takeIf {
                            // For example, with templates [4, 9], REFINED that is visible and
                            // required preselects 4, while an optional or hidden category gets
                            // null. The cover default below ignores optionality and only needs the
                            // category to be visible.
                            category in latestState.visibleCategories &&
                                !workflow.isOptional(category)
                        }

                fun defaultSingle(
                    category: TravelAlbumAIRetouchTemplateCategory,
                    templates: List<TravelAlbumAIRetouchTemplateEntity>,
                ): Int? =
                    templates
                        .firstOrNull()
                        ?.id
                        ?.takeIf { category in latestState.visibleCategories }

                _aiRetouchTemplateState.value = latestState.copy(
                    refinedTemplates = response.refinedTemplates,
                    atmosphereTemplates = response.atmosphereTemplates,
                    coverTemplates = response.coverTemplates,
                    selectedRefinedTemplateId = defaultRequired(
                        TravelAlbumAIRetouchTemplateCategory.REFINED,
                        response.refinedTemplates,
                    ),
                    selectedAtmosphereTemplateId = defaultRequired(
                        TravelAlbumAIRetouchTemplateCategory.ATMOSPHERE,
                        response.atmosphereTemplates,
                    ),
                    selectedCoverTemplateId = defaultSingle(
                        TravelAlbumAIRetouchTemplateCategory.COVER,
                        response.coverTemplates,
                    ),
                    remainingQuota = response.remainingQuota.coerceAtLeast(0),
                    isLoading = false,
                    isSubmitting = false,
                    loadErrorMessage = null,
                )
            },
            onError = { message, _ ->
                val latestState = _aiRetouchTemplateState.value
                if (latestState.visible && latestState.workflow == workflow) {
                    // A failure clears the lists, the selections and the quota, so nothing stale
                    // can be submitted, and stores a message for the retry view with a fallback
                    // when the message is blank.
                    _aiRetouchTemplateState.value = latestState.copy(
                        refinedTemplates = emptyList(),
                        atmosphereTemplates = emptyList(),
                        coverTemplates = emptyList(),
                        selectedRefinedTemplateId = null,
                        selectedAtmosphereTemplateId = null,
                        selectedCoverTemplateId = null,
                        remainingQuota = null,
                        isLoading = false,
                        isSubmitting = false,
                        loadErrorMessage = message.ifBlank { "模板加载失败" },
                    )
                }
            },
        )
    }

    private fun completeAIRetouchSubmission(
        workflow: TravelAlbumAIRetouchWorkflow,
        source: TravelAlbumAIRetouchSource,
        submission: TravelAlbumAIJobSubmissionResponse,
    ) {
        // The sheet state is reset first. Selection mode is left only for an Initial job started
        // from the grid selection, because a preview retouch never used the selection.
        _aiRetouchTemplateState.value = TravelAlbumAIRetouchTemplateState()
        if (
            workflow is TravelAlbumAIRetouchWorkflow.Initial &&
            source == TravelAlbumAIRetouchSource.GRID_SELECTION
        ) {
            _isSelectionMode.value = false
            clearMaterialSelection()
        }
        refreshAll()
        // openPreviewEvents looks up this batch id in whatever list _materials holds when the
        // event is collected; when no item matches, no index is produced.
        _aiJobSubmitted.tryEmit(submission)
    }

    private fun failAIRetouchSubmission(
        workflow: TravelAlbumAIRetouchWorkflow,
        message: String,
    ) {
        val state = _aiRetouchTemplateState.value
        // isSubmitting is cleared only if the same sheet is still showing; the toast always
        // appears, with a fallback text when the message is blank.
        if (state.visible && state.workflow == workflow) {
            _aiRetouchTemplateState.value = state.copy(
                isSubmitting = false,
            )
        }
        Toaster.show(message.ifBlank { "AI修图任务提交失败" })
    }

    private fun endAIRetouchSubmission(workflow: TravelAlbumAIRetouchWorkflow) {
        val state = _aiRetouchTemplateState.value
        // Passed as onFinally, this clears a leftover isSubmitting for the same workflow after
        // either outcome.
        if (state.visible && state.workflow == workflow && state.isSubmitting) {
            _aiRetouchTemplateState.value = state.copy(
                isSubmitting = false,
            )
        }
    }

    fun loadMaterials(reset: Boolean) {
        if (albumId <= 0) return
        // A reset restarts at page 1 and marks no further pages. Load-more returns early when
        // there are no more pages or one is already loading.
        if (reset) {
            currentPage = 1
            canLoadMore = false
        } else {
            if (!canLoadMore || isLoadingMore) return
            isLoadingMore = true
            currentPage += 1
        }
        // The purchased tab sends isPurchased=1; the all tab sends null, so no purchase filter is
        // applied.
        val isPurchasedFilter = if (_selectedTab.value == TAB_PURCHASED) {
            PURCHASED_FILTER_YES
        } else {
            null
        }
        // The page is captured so that the logs for this request report its own page even if
        // currentPage changes.
        val requestPage = currentPage
        // nanoTime is the trace id that ties request, response and item log lines together, and
        // the request id by which a reply to an older request is told apart.
        val requestTrace = System.nanoTime()
        val requestId = requestTrace
        latestMaterialsRequestId = requestId
        val previousCount = _materials.value.size
        Log.i(
            UPLOAD_TRACE_TAG,
            "album list request trace=$requestId albumId=$albumId page=$requestPage pageSize=$PAGE_SIZE reset=$reset orderBy=${_orderBy.value} isPurchased=$isPurchasedFilter currentUiCount=$previousCount",
        )
        // A reset reply replaces the list, and a load-more reply is appended. canLoadMore becomes
        // loaded size < total, so 60 of 75 allows more and 90 of 75 does not. Duplicate ids and
        // URLs are logged before and after the merge.
        handleResultWithData(
            repository.travelAlbumMaterialList(
                albumId = albumId,
                page = requestPage,
                pageSize = PAGE_SIZE,
                orderBy = _orderBy.value,
                isPurchased = isPurchasedFilter,
            ).asResult(),
            false,
            onSuccess = { data ->
                if (requestId != latestMaterialsRequestId) return@handleResultWithData
                Log.i(
                    UPLOAD_TRACE_TAG,
                    "album list response trace=$requestId albumId=$albumId page=$requestPage reset=$reset responseCount=${data.list.size} total=${data.total}",
                )
                data.list.forEachIndexed { index, material ->
                    Log.i(
                        UPLOAD_TRACE_TAG,
                        "album list item trace=$requestId index=$index ${material.traceIdentity()}",
                    )
                }
                logMaterialDuplicates("response", requestId, data.list)
                val nextList = if (reset) data.list else _materials.value + data.list
                logMaterialDuplicates("merged-ui", requestId, nextList)
                _materials.value = nextList
                canLoadMore = nextList.size < data.total
                if (_selectedTab.value == TAB_ALL) {
                    // The total goes to the count for the tab selected at reply time. Switching
                    // tabs starts a newer request, so an older reply has already been dropped by
                    // the id check.
                    _allPhotoCount.value = data.total
                } else {
                    _purchasedPhotoCount.value = data.total
                }
            },
            onError = { message, _ ->
                if (requestId != latestMaterialsRequestId) return@handleResultWithData
                Log.e(
                    UPLOAD_TRACE_TAG,
                    "album list error trace=$requestId albumId=$albumId page=$requestPage reset=$reset message=$message",
                )
                if (!reset && currentPage > 1) {
                    // A failed load-more steps the page back, so that page 3 failing returns to 2
                    // and the next attempt asks for page 3 again.
                    currentPage -= 1
                }
                if (message.isNotBlank()) Toaster.show(message)
            },
            onFinally = {
                if (requestId == latestMaterialsRequestId) {
                    // Only the newest request clears these flags. An older request cut short by a
                    // reset leaves them to the reset's own finally.
                    isLoadingMore = false
                    _isRefreshing.value = false
                }
            },
        )
    }

    /**
     * The public entry point always shows the global loader while the single material refreshes.
     */
    fun refreshMaterial(materialId: Int, onRefreshed: () -> Unit = {}) {
        refreshMaterial(
            materialId = materialId,
            showGlobalLoading = true,
            onRefreshed = onRefreshed,
        )
    }

    private fun refreshMaterial(
        materialId: Int,
        showGlobalLoading: Boolean,
        onRefreshed: () -> Unit = {},
    ) {
        // Requests with an invalid album or material id, or made while another refresh is running,
        // are dropped.
        if (albumId <= 0 || materialId <= 0 || refreshingMaterialId != null) return
        refreshingMaterialId = materialId
        if (showGlobalLoading) showLoading()
        handleResultWithData(
            repository.travelAlbumMaterialInfo(
                userEquityTravelId = albumId,
                materialId = materialId,
            ).asResult(),
            false,
            onSuccess = { material ->
                if (material.id == materialId) {
                    // The item with the matching id is replaced in place. A reply whose id differs
                    // is ignored. If the id is not in the loaded list, the list stays the same,
                    // but onRefreshed still runs. Errors are silent.
                    _materials.value = _materials.value.map { item ->
                        if (item.id == materialId) material else item
                    }
                    onRefreshed()
                }
            },
            onError = { _, _ -> },
            onFinally = {
                refreshingMaterialId = null
                if (showGlobalLoading) hideLoading()
            },
        )
    }

    private fun loadAlbumInfo(showPageLoading: Boolean = false) {
        if (showPageLoading) _isLoading.value = true
        // A success also stores the album in TravelAlbumSelection.currentAlbum;
        // confirmTransferMode falls back on that value and confirmDeleteAlbum clears it.
        handleResultWithData(
            repository.travelAlbumInfo(albumId).asResult(),
            false,
            onSuccess = { info ->
                _album.value = info
                TravelAlbumSelection.currentAlbum = info
            },
            onError = { message, _ -> if (message.isNotBlank()) Toaster.show(message) },
            onFinally = { _isLoading.value = false },
        )
    }

    private fun loadAllPhotoCount() {
        // Requests a single item only to read the total over all materials; no onError handler is
        // passed.
        handleResultWithData(
            repository.travelAlbumMaterialList(
                albumId = albumId,
                page = 1,
                pageSize = 1,
                isPurchased = null,
            ).asResult(),
            false,
            onSuccess = { data -> _allPhotoCount.value = data.total },
        )
    }

    private fun loadPurchasedPhotoCount() {
        // Same as the all-photos count, but with the purchased filter applied.
        handleResultWithData(
            repository.travelAlbumMaterialList(
                albumId = albumId,
                page = 1,
                pageSize = 1,
                isPurchased = PURCHASED_FILTER_YES,
            ).asResult(),
            false,
            onSuccess = { data -> _purchasedPhotoCount.value = data.total },
        )
    }

    private fun clearMaterialSelection() {
        // The id set and the purchase map are always cleared together, so they stay in step.
        _selectedMaterialIds.value = emptySet()
        selectedMaterialPurchaseStates.clear()
    }

    private fun currentDeleteSelectionSummary(): TravelAlbumDeleteSelectionSummary {
        // Starts from the purchase states recorded at selection, then marks any selected material
        // that the current list shows as purchased. States are only ever raised to true, never
        // lowered.
        val purchaseStates = selectedMaterialPurchaseStates.toMutableMap()
        val currentMaterials = _materials.value
        val currentSelectedIds = _selectedMaterialIds.value
        currentMaterials.forEach { material ->
            if (material.id in currentSelectedIds && material.isPurchased) {
                purchaseStates[material.id] = true
            }
        }
        val selectedIds = _selectedMaterialIds.value.toList()
        // Example: with {3, 5, 8} selected and recorded states 3=false, 5=false, 8=true, a list
        // now showing 5 as purchased gives deletable [3] and a purchased count of 2.
        val deletableIds = selectedIds.filter { materialId ->
            purchaseStates[materialId] == false
        }.sorted()
        return TravelAlbumDeleteSelectionSummary(
            selectedCount = selectedIds.size,
            purchasedCount = selectedIds.size - deletableIds.size,
            deletableMaterialIds = deletableIds,
        )
    }

    private fun clearLocalAlbumPhotos() {
        // Without a persistence key, nothing local is removed and no OTG files are dropped.
        val persistenceKey = photoStore.currentPersistenceKey(albumId)
        val materialIds = persistenceKey.let { key ->
            if (key == null) {
                emptySet()
            } else {
                // The auto-retouch entries for this album are deleted first, for the current
                // account prefix.
                photoStore.autoRetouchStore?.delete(
                    albumId,
                    photoStore.appStore.getAccountCachePrefix(),
                    null,
                )
                // snapshotWriteLock is held around the read and removal of the stored records,
                // with persistenceLock and then bindingsLock taken inside it in turn.
                val albumRecords = synchronized(photoStore.snapshotWriteLock) {
                    val pendingRecords = synchronized(photoStore.persistenceLock) {
                        // Pending snapshot records for the key are taken and removed without a
                        // user filter.
                        photoStore.pendingSnapshots.remove(key)?.records.orEmpty()
                    }
                    // An empty string or unparseable JSON yields no stored records instead of
                    // throwing.
                    val rawRecords = MMKVUtils.getString(key.storageKey).takeIf { it.isNotEmpty() }
                        ?.let { raw ->
                            try {
                                Gson().fromJson<List<WiredTransferPhotoRecord>>(
                                    raw,
                                    object : com.google.gson.reflect.TypeToken<List<WiredTransferPhotoRecord>>() {}.type,
                                )
                            } catch (_: Exception) {
                                null
                            }
                        }
                        .orEmpty()
                    // Only the stored records that belong to the key's user are kept for file
                    // deletion.
                    val ownedRecords = rawRecords.filter { record ->
                        record.userId == key.userId
                    }
                    synchronized(photoStore.bindingsLock) {
                        val bindings = WiredTransferPhotoStore.loadBindingsLocked(key.bindingsKey)
                        val retainedBindings = bindings.filterNot { binding -> binding.albumId == albumId }
                        // The bindings are rewritten only when some of them pointed at this album.
                        if (retainedBindings.size != bindings.size) {
                            MMKVUtils.putString(
                                key.bindingsKey,
                                Gson().toJson(retainedBindings),
                            )
                        }
                    }
                    MMKVUtils.remove(key.storageKey)
                    // The companion "_deleted" entry is removed along with the album's stored
                    // records.
                    MMKVUtils.remove("${key.storageKey}_deleted")
                    ownedRecords + pendingRecords
                }
                // The local files and thumbnails are deleted after the locks have been released.
                albumRecords.forEach { record ->
                    WiredTransferPhotoStore.deleteFileIfExists(record.localPath)
                    WiredTransferPhotoStore.deleteFileIfExists(record.thumbnailPath)
                }
                // The record ids are collected into an insertion-ordered set, so an id present in
                // both stored and pending records is removed from the OTG controller only once.
                albumRecords.mapTo(linkedSetOf()) { record -> record.id }
            }
        }
        materialIds.forEach { materialId ->
            otgController.removeFile(materialId)
        }
    }

    companion object {
        private const val UPLOAD_TRACE_TAG = "OtgUploadTrace"

        /**
         * These tab values are public, so the UI can pass them to selectTab and compare them with
         * selectedTab.
         */
        const val TAB_ALL = 0
        const val TAB_PURCHASED = 1
        private const val DEFAULT_ORDER_BY = 2
        private const val PAGE_SIZE = 30
        /**
         * The number of items from the end of the list at which load-more starts.
         */
        private const val LOAD_MORE_THRESHOLD = 6
        /**
         * The isPurchased value sent to request only purchased materials.
         */
        private const val PURCHASED_FILTER_YES = 1
    }

    /**
     * The log line carries only the last path segment of the URL and a hash of the URL without its
     * query, rather than the full URL; a path ending in /img.jpg?t=1 gives remoteKey img.jpg.
     */
    private fun TravelAlbumMaterialEntity.traceIdentity(): String =
        "materialId=$id " +
            "name=$fileName " +
            "bytes=$fileSize " +
            "remoteKey=${fileUrl.substringBefore('?').substringAfterLast('/')} " +
            "urlHash=${fileUrl.substringBefore('?').hashCode()} " +
            "createdAt=$createdAt status=$status"

    private fun logMaterialDuplicates(
        stage: String,
        traceRequestId: Long,
        items: List<TravelAlbumMaterialEntity>,
    ) {
        // Counts ids above 0 that occur more than once, so [1, 2, 1, 0, 0] gives {1=2}. Items with
        // id 0 are never reported as duplicates.
        val byId = items.groupBy { it.id }
            .filter { (id, group) -> id > 0 && group.size > 1 }
            .mapValues { it.value.size }
        // Groups items with a non-blank URL by that URL without its query, so links that differ
        // only in their query count as duplicates.
        val byUrl = items
            .filter { it.fileUrl.isNotBlank() }
            .groupBy { it.fileUrl.substringBefore('?') }
            .filterValues { it.size > 1 }

        // A warning is logged only when at least one duplicate id or URL exists.
        if (byId.isEmpty() && byUrl.isEmpty()) return

        Log.w(
            UPLOAD_TRACE_TAG,
            "album duplicates stage=$stage trace=$traceRequestId " +
                "count=${items.size} " +
                "duplicateIds=$byId " +
                "duplicateUrls=${
                    byUrl.map { (url, duplicatedItems) ->
                        "hash=${url.hashCode()} ids=${duplicatedItems.map { it.id }} names=${duplicatedItems.map { it.fileName }}"
                    }
                }",
        )
    }
}
