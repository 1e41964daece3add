/*
 * Keeps a paginated, status-filtered list of wild-animal reports in one state flow, along with
 * share and detail actions for single reports. reload() fetches page 1 and replaces the list.
 * loadMore() appends the next page. Each run records listVersion when it starts and discards its
 * result if a newer reload has begun, so a late response cannot overwrite the list for a newer
 * filter. share() marks the report in sharingReportId while it runs and clears it in finally, so
 * it handles one share at a time.
 */
package com.dalnovik.follow.ui.wildreport.viewmodel

import androidx.lifecycle.viewModelScope

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.share.wechat.WechatShareClient
import com.dalnovik.follow.ui.wildreport.model.WildReportFilter
import com.dalnovik.follow.ui.wildreport.model.WildReportRecord
import com.dalnovik.follow.ui.wildreport.model.toRecord

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/** 野生动物举报列表。 */
class WildReportListViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    private val wechatShareClient: WechatShareClient,
) : BaseViewModel(navigator, appState) {

    private val _uiState = MutableStateFlow(
        WildReportListUiState(
            selectedFilter = WildReportFilter.ALL,
            reports = emptyList(),
            isLoading = false,
            isLoadingMore = false,
            sharingReportId = null,
            hasMore = true,
            page = 1,
            total = 0
        )
    )
    val uiState = _uiState.asStateFlow()

    private val pageSize = 10

    // Bumped on every reload so that a result for an older list is dropped.
    private var listVersion = 0

    init {
        /** 首屏按默认筛选加载一次列表。 */
        reload()
    }

    /**
     * The stored scenic id is parsed from a string, and a non-numeric, zero or negative value is
     * passed as null.
     */
    private suspend fun requestList(filter: WildReportFilter, page: Int) =
        awaitData(
            repository.getWildReportList(
                scenicId = appStore.getCurrentScenicId().toIntOrNull()?.takeIf { it > 0 },
                handleStatus = filter.handleStatus,
                page = page,
                pageSize = pageSize
            )
        )

    fun loadMore() {
        val current = _uiState.value
        // Also blocks paging while a reload is in flight, so a page request cannot race a page-1
        // fetch.
        if (!current.hasMore || current.isLoading || current.isLoadingMore) return
        val version = listVersion
        viewModelScope.launch {
            // Setting isLoadingMore right away makes any further loadMore call return at the guard
            // until this one finishes.
            _uiState.value = current.copy(isLoadingMore = true)
            val nextPage = current.page + 1
            runCatching { requestList(current.selectedFilter, nextPage) }
                .onSuccess { response ->
                    if (version != listVersion) return@onSuccess
                    // Appends to the snapshot taken at the start. With 10 shown, 10 received and a
                    // total of 25, the list holds 20 and hasMore stays true. The next page adds 5,
                    // so 25 < 25 is false and paging stops.
                    val newList = current.reports + response.list.map { it.toRecord() }
                    _uiState.value = _uiState.value.copy(
                        reports = newList,
                        isLoadingMore = false,
                        hasMore = newList.size < response.total,
                        page = response.page,
                        total = response.total
                    )
                }
                .onFailure { throwable ->
                    if (throwable is CancellationException) throw throwable
                    // Cancellation was rethrown above so it is never toasted, and a result that
                    // belongs to a superseded list is ignored here.
                    if (version != listVersion) return@onFailure
                    _uiState.value = _uiState.value.copy(isLoadingMore = false)
                    Toaster.show(throwable.message ?: "加载更多失败")
                }
        }
    }

    fun reload() {
        viewModelScope.launch {
            val filter = _uiState.value.selectedFilter
            // Incrementing before the request makes every older reload or loadMore still in flight
            // drop its result.
            val version = ++listVersion
            // The current reports stay visible until the response arrives, and only the paging
            // fields are reset.
            _uiState.value = _uiState.value.copy(isLoading = true, isLoadingMore = false, hasMore = true, page = 1)
            runCatching { requestList(filter, 1) }
                .onSuccess { response ->
                    if (version != listVersion) return@onSuccess
                    val list = response.list.map { it.toRecord() }
                    _uiState.value = _uiState.value.copy(
                        reports = list,
                        isLoading = false,
                        hasMore = list.size < response.total,
                        page = response.page,
                        total = response.total
                    )
                }
                .onFailure { throwable ->
                    if (throwable is CancellationException) throw throwable
                    if (version != listVersion) return@onFailure
                    // On failure the list is cleared and hasMore is set to false, so loadMore does
                    // nothing until the next reload.
                    _uiState.value = _uiState.value.copy(reports = emptyList(), isLoading = false, hasMore = false)
                    Toaster.show(throwable.message ?: "获取举报列表失败")
                }
        }
    }

    fun selectFilter(filter: WildReportFilter) {
        // Picking the filter that is already selected triggers no refetch.
        if (_uiState.value.selectedFilter == filter) return
        _uiState.value = _uiState.value.copy(selectedFilter = filter)
        reload()
    }

    // 仅已同步到服务器的举报可分享，同一时间只处理一次分享。
    fun share(record: WildReportRecord) {
        val serverId = record.serverId
        // A missing, zero or negative server id means the report cannot be shared.
        val tip =
            if (serverId == null || serverId <= 0) "当前举报暂未同步到服务器，无法分享" else null
        if (tip != null) {
            Toaster.show(tip)
            return
        }
        val reportId = requireNotNull(serverId)
        // A second share request while one is running is ignored without a message.
        if (_uiState.value.sharingReportId != null) return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(sharingReportId = reportId)
            showLoading()
            try {
                // The share request and the share client are handed to executeWildReportShare, and
                // its result is turned into the toast text.
                val result = executeWildReportShare(
                    recordId = reportId,
                    request = { id -> awaitData(repository.getWildReportShare(id)) },
                    client = wechatShareClient,
                )
                Toaster.show(result.toWildReportShareMessage())
            } catch (e: CancellationException) {
                throw e
            } catch (throwable: Throwable) {
                Toaster.show(throwable.message ?: "微信分享失败")
            } finally {
                hideLoading()
                _uiState.value = _uiState.value.copy(sharingReportId = null)
            }
        }
    }

    /** 未同步到服务器的本地记录不导航。 */
    fun toDetail(record: WildReportRecord) {
        val serverId = record.serverId
        if (serverId == null) {
            Toaster.show("当前举报暂未同步到服务器，无法查看详情")
            return
        }
        // The id is substituted into the route template, so server id 42 gives
        // "wild_report/detail/42".
        toPage(
            "wild_report/detail/{id}".replace(
                "{id}",
                serverId.toString()
            )
        )
    }
}
