/*
 * Loads a cursor-paged list of AI retouch jobs for the selected filter and publishes it as one
 * state flow. Every load goes through request, which fetches a page on the IO dispatcher, merges
 * it in onPageLoaded and passes resetUiState as the completion handler. A generation counter,
 * bumped by selectFilter, drops late replies for an old filter. The first page loads on
 * construction, and while polling runs it is reloaded silently every 15 seconds.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import androidx.lifecycle.viewModelScope

import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobFilter
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobListResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/** AI 任务列表 ViewModel，负责分页请求、筛选和列表状态管理。 */
class TravelAlbumAIJobListViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository
) : BaseViewModel(navigator, appState) {

    private val _uiState = MutableStateFlow(TravelAlbumAIJobListUiState())
    val uiState: StateFlow<TravelAlbumAIJobListUiState> = _uiState.asStateFlow()

    /**
     * Non-null while the polling loop runs, so startPolling never launches a second loop.
     */
    private var pollingJob: Job? = null

    // Bumped on every filter change; responses started under an older value are ignored.
    private var filterGeneration = 0

    init {
        loadFirstPage()
    }

    fun loadFirstPage(
        refreshing: Boolean = false,
        silent: Boolean = false,
    ) {
        val currentState = _uiState.value
        // Calls made while a first-page load or refresh is pending are dropped. The spinner flag
        // is set only for a plain load into an empty list, so a silent poll over 5 listed jobs
        // sets neither isLoading nor isRefreshing.
        if (currentState.isLoading || currentState.isRefreshing) return
        _uiState.value = currentState.copy(
            isLoading = !refreshing && !silent && currentState.items.isEmpty(),
            isRefreshing = refreshing,
            errorMessage = null,
        )
        request(
            cursor = null,
            reset = true,
            allowCursorRecovery = false,
            silent = silent,
        )
    }

    fun loadMore() {
        val currentState = _uiState.value
        val nextCursor = currentState.nextCursor
        // Does nothing without a cursor, after the last page, or while a next page is already
        // loading.
        if (nextCursor == null || !currentState.hasMore || currentState.isLoadingMore) return
        _uiState.value = currentState.copy(isLoadingMore = true)
        request(
            cursor = nextCursor,
            reset = false,
            allowCursorRecovery = true,
            silent = false,
        )
    }

    fun openDetail(aiRetouchBatchId: Int) {
        toPage(
            "task/ai_retouch_jobs/{aiRetouchBatchId}".replace("{aiRetouchBatchId}", aiRetouchBatchId.toString())
        )
    }

    fun selectFilter(filter: TravelAlbumAIJobFilter) {
        if (_uiState.value.selectedFilter == filter) return
        // Replacing the whole state clears items, cursor and every loading flag. The following
        // loadFirstPage is then not blocked by a request still running for the old filter.
        filterGeneration++
        _uiState.value = TravelAlbumAIJobListUiState(selectedFilter = filter)
        loadFirstPage()
    }

    fun startPolling() {
        if (pollingJob != null) return
        pollingJob = viewModelScope.launch {
            while (true) {
                delay(15_000L)
                // Once no listed job is in progress, the loop cancels itself and clears
                // pollingJob, so a later startPolling can start it again.
                if (_uiState.value.containsInProgressJobs) {
                    loadFirstPage(silent = true)
                } else {
                    stopPolling()
                }
            }
        }
    }

    fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    private fun request(
        cursor: String?,
        reset: Boolean,
        allowCursorRecovery: Boolean,
        silent: Boolean,
    ) {
        val statusGroup = _uiState.value.selectedFilter.apiValue
        val generation = filterGeneration
        handleResultWithData(
            result = repository.travelAlbumAIJobList(statusGroup, cursor).flowOn(Dispatchers.IO).asResult(),
            onSuccess = { response -> if (generation == filterGeneration) onPageLoaded(reset, response) },
            onError = { message, _ ->
                if (generation != filterGeneration) return@handleResultWithData
                // An invalid cursor restarts paging from the first page
                if (allowCursorRecovery && message.contains("cursor")) {
                    // Only loadMore allows this branch. The retry is a reset request with recovery
                    // off, so a second cursor error cannot loop.
                    _uiState.value = _uiState.value.copy(nextCursor = null, hasMore = false)
                    request(null, true, false, silent)
                } else if (_uiState.value.items.isEmpty()) {
                    // Errors surface only while the list is empty, so a failed load over shown
                    // items keeps them and sets no message.
                    _uiState.value = _uiState.value.copy(
                        errorMessage = message.ifBlank { "任务加载失败" }
                    )
                }
            },
            onComplete = ::resetUiState,
            showLoading = false,
        )
    }

    private fun onPageLoaded(
        reset: Boolean,
        response: TravelAlbumAIJobListResponse,
    ) {
        val currentItems = if (reset) emptyList() else _uiState.value.items
        val seenIds = currentItems.mapTo(linkedSetOf()) { it.aiRetouchBatchId }
        // seenIds.add is false for an id already present, which also drops repeats within the
        // response: current ids 1,2 and response 2,3,3 append only 3.
        val newItems = response.items.filter { seenIds.add(it.aiRetouchBatchId) }
        val nextCursor = response.nextCursor
        // A missing or blank cursor ends paging even if the server reports more pages.
        val hasMore = response.hasMore && !nextCursor.isNullOrBlank()
        _uiState.value = _uiState.value.copy(
            items = currentItems + newItems,
            errorMessage = null,
            nextCursor = nextCursor,
            hasMore = hasMore,
        )
    }

    private fun resetUiState() {
        _uiState.value = _uiState.value.copy(
            isLoading = false,
            isRefreshing = false,
            isLoadingMore = false,
        )
    }
}
