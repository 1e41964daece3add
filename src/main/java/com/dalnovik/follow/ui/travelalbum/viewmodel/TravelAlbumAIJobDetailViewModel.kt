/*
 * Shows one AI retouch batch: it loads the batch detail into uiState, refreshes it by polling, and
 * turns job results into preview projects. The batch id comes from the navigation arguments and
 * drives every load. Failures that look like a missing or forbidden job go out on notFound instead
 * of uiState. startPolling runs silent reloads until the state's shouldPoll turns false or
 * stopPolling is called. openResult fills resultPreview, either directly for covers or after
 * fetching the source material, and dismissResultPreview clears it.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobOutputType
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobTarget
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAsset
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAssetKind
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewProject
import com.dalnovik.follow.ui.travelalbum.model.toPreviewProject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn

class TravelAlbumAIJobDetailViewModel(
    navigator: AppNavigator,
    appState: AppState,
    savedStateHandle: SavedStateHandle,
    private val repository: NetWorkRepository,
) : BaseViewModel(
    navigator = navigator,
    appState = appState
) {
    /**
     * The argument may be stored as a number or a string, so it is turned into text and then
     * parsed. For example "42" becomes 42, while a missing or unparseable value becomes 0, which
     * load treats as not found.
     */
    private val batchId = savedStateHandle.get<Any>("aiRetouchBatchId")?.toString()?.toIntOrNull() ?: 0

    private val _uiState = MutableStateFlow(TravelAlbumAIJobDetailUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * The one-slot buffer lets tryEmit deliver from non-suspending code; the one-event replay keeps
     * an event raised while nobody collects for the next collector.
     */
    private val _notFound = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1)
    val notFound = _notFound.asSharedFlow()

    private val _resultPreview = MutableStateFlow<TravelAlbumAIJobResultPreview?>(null)
    val resultPreview = _resultPreview.asStateFlow()

    /**
     * Non-null only while a polling loop is alive; startPolling checks it so a second loop is
     * never launched.
     */
    private var pollingJob: Job? = null

    init {
        load()
    }

    fun load(
        refreshing: Boolean = false,
        silent: Boolean = false,
    ) {
        // batchId never changes after construction, so with 0 every call, including the one from
        // init, only emits notFound and never reaches the network.
        if (batchId <= 0) {
            _notFound.tryEmit(Unit)
            return
        }
        val state = _uiState.value
        // Drops the call while a visible load or refresh is in flight, so a poll tick during a
        // pull-to-refresh cannot start a second overlapping request.
        if (state.isLoading || state.isRefreshing) return
        // The full-screen loading flag is set only for the first non-silent, non-refresh load. A
        // silent poll sets neither flag, and a refresh over existing detail sets only
        // isRefreshing.
        _uiState.value = state.copy(
            isLoading = !silent && !refreshing && state.detail == null,
            isRefreshing = refreshing,
            errorMessage = null,
        )

        handleResultWithData(
            repository.travelAlbumAIJobInfo(batchId)
                .flowOn(Dispatchers.IO)
                .asResult(),
            false,
            onSuccess = { response ->
                _uiState.value = _uiState.value.copy(detail = response, errorMessage = null)
            },
            onError = { message, throwable ->
                val errorText = "$message ${throwable?.message.orEmpty()}"
                // Missing or inaccessible jobs are reported as not found
                if (errorText.contains("404") || errorText.contains("不存在") || errorText.contains("无权限")) {
                    _notFound.tryEmit(Unit)
                } else if (_uiState.value.detail == null) {
                    _uiState.value = _uiState.value.copy(
                        errorMessage = message.ifBlank { "任务详情加载失败" }
                    )
                }
            },
            onComplete = {
                _uiState.value = _uiState.value.copy(isLoading = false, isRefreshing = false)
            },
        )
    }

    fun startPolling() {
        if (pollingJob != null) return
        pollingJob = viewModelScope.launch {
            while (true) {
                // The wait comes before each check, so the first silent reload happens 8 seconds
                // after polling starts, not immediately.
                delay(8000L)
                if (_uiState.value.shouldPoll) {
                    load(silent = true)
                } else {
                    // This cancels the very coroutine running the loop, so the loop ends at its
                    // next suspension. It also clears pollingJob so a later startPolling can begin
                    // again.
                    stopPolling()
                }
            }
        }
    }

    fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    fun openAlbum() {
        // Does nothing unless a loaded detail carries a positive album id.
        val albumId = _uiState.value.detail?.userEquityTravelId?.takeIf { it > 0 } ?: return
        toPage("task/travel_album_detail/{albumId}".replace("{albumId}", albumId.toString()))
    }

    fun openResult(target: TravelAlbumAIJobTarget) {
        val asset = target.resultAsset ?: run {
            Toaster.show("结果资源已失效")
            return
        }
        if (asset.url.isBlank()) {
            Toaster.show("结果资源已失效")
            return
        }
        // An UNKNOWN output type maps to null, and the method returns quietly without a toast.
        val kind = when (target.outputType) {
            TravelAlbumAIJobOutputType.REFINED -> TravelAlbumPreviewAssetKind.RETOUCHED
            TravelAlbumAIJobOutputType.ATMOSPHERE -> TravelAlbumPreviewAssetKind.ATMOSPHERE
            TravelAlbumAIJobOutputType.COVER -> TravelAlbumPreviewAssetKind.COVER
            TravelAlbumAIJobOutputType.UNKNOWN -> null
        } ?: return
        // Covers skip the material fetch and get a one-asset project whose asset id is "cover-"
        // plus the result id, with a file size of 0.
        if (kind == TravelAlbumPreviewAssetKind.COVER) {
            _resultPreview.value = TravelAlbumAIJobResultPreview(
                project = TravelAlbumPreviewProject(
                    asset.materialId,
                    batchId,
                    listOf(
                        TravelAlbumPreviewAsset(
                            id = "cover-${asset.id}",
                            kind = kind,
                            fileUrl = asset.url,
                            coverUrl = asset.thumbnailUrl,
                            fileName = "AI封面",
                            fileSize = 0L,
                        ),
                    ),
                ),
                kind = kind,
            )
            return
        }
        val materialId = target.sourceMaterial?.id ?: run {
            Toaster.show("结果资源已失效")
            return
        }
        // Returns quietly if the detail has not loaded, since the album id comes from it.
        val albumId = _uiState.value.detail?.userEquityTravelId ?: return
        // Fetches the source material and rebuilds its preview with the result. For example, a
        // material holding an original and a retouched asset, opened as RETOUCHED, keeps the
        // original and ends with the job result in place of the old retouched one.
        handleResultWithData(
            repository.travelAlbumMaterialInfo(albumId, materialId)
                .flowOn(Dispatchers.IO)
                .asResult(),
            false,
            onSuccess = { material ->
                val project = material.toPreviewProject()
                val resultAsset = TravelAlbumPreviewAsset(
                    id = "job-result-${asset.id}",
                    kind = kind,
                    fileUrl = asset.url,
                    coverUrl = asset.thumbnailUrl,
                    fileName = material.fileName,
                    fileSize = material.fileSize.toLong(),
                )
                // Replace the source asset of the same kind with the job result
                _resultPreview.value = TravelAlbumAIJobResultPreview(
                    project = project.copy(
                        assets = project.assets
                            .filterNot { it.kind == kind }
                            .plus(resultAsset),
                    ),
                    kind = kind,
                )
            },
            onError = { _, _ ->
                Toaster.show("结果资源加载失败，请前往相册查看")
            },
        )
    }

    fun dismissResultPreview() {
        _resultPreview.value = null
    }

    fun fallbackToTaskList() {
        // Opens the job list and pops the back stack through this detail route, so pressing back
        // cannot return to the unavailable job.
        toPageAndPopUpTo(
            route = "task/ai_retouch_jobs",
            popUpToRoute = "task/ai_retouch_jobs/{aiRetouchBatchId}",
            inclusive = true,
        )
    }
}
