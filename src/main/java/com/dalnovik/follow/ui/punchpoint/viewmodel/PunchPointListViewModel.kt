/*
 * Holds one list of punch points for the scenic id from AppStoreDataSource, ten rows a page,
 * filtered by the chosen status. refreshList, loadMore and selectFilter only set requestPage and
 * hand over to loadPage, which numbers each request so only the newest reply changes the rows,
 * page and flags. QR code URLs leave through a SharedFlow as one-off events, and a delete drops
 * the row locally without a reload.
 */
package com.dalnovik.follow.ui.punchpoint.viewmodel

import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.request.ScenicSpotIdRequest
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.hjq.toast.Toaster
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** 打卡点列表：当前景区的打卡点，按审核状态筛选、分页、查看二维码、删除、打开详情或新增。 */
class PunchPointListViewModel(
    appNavigator: AppNavigator,
    appState: AppState,
    private val netWorkRepository: NetWorkRepository,
    private val appStoreDataSource: AppStoreDataSource
) : BaseViewModel(appNavigator, appState) {

    /**
     * currentPage is the last page whose reply was applied, requestPage the one being asked for,
     * requestSeq the number of the newest request, and loading keeps loadMore from firing twice.
     */
    private var currentPage = 1
    private var requestPage = 1
    private var requestSeq = 0
    private var loading = false

    private val _punchPointList = MutableStateFlow<List<ScenicSpotItem>>(emptyList())
    val punchPointList: StateFlow<List<ScenicSpotItem>> = _punchPointList

    private val _selectedFilter = MutableStateFlow(PunchPointFilterType.ALL)
    val selectedFilter: StateFlow<PunchPointFilterType> = _selectedFilter

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore

    private val _qrCodeUrl = MutableSharedFlow<String>()
    val qrCodeUrl: SharedFlow<String> = _qrCodeUrl

    fun refreshList() {
        requestPage = 1
        _isRefreshing.value = true
        loadPage()
    }

    fun loadMore() {
        // refreshList has no such guard: it starts a new request at once, and the sequence check
        // in loadPage makes any running load's reply be ignored.
        if (loading || !_canLoadMore.value) return
        requestPage = currentPage + 1
        loadPage()
    }

    fun selectFilter(filter: PunchPointFilterType) {
        if (_selectedFilter.value == filter) return
        _selectedFilter.value = filter
        refreshList()
    }

    private fun loadPage() {
        loading = true
        val page = requestPage
        // If page 3 is loading as request 4 and a refresh becomes request 5, the page-3 reply
        // finds 4 != 5 and changes nothing, not even loading or isRefreshing, so it can't stop the
        // newer refresh's spinner.
        val seq = ++requestSeq
        netWorkRepository.scenicSpotList(page, PAGE_SIZE, _selectedFilter.value.status, appStoreDataSource.getCurrentScenicId())
            .asResult().handleResultWithData(
                onSuccess = { data ->
                    if (seq == requestSeq) {
                        currentPage = page
                        // Page 1 replaces the rows and later pages append. With total 23, pages 1
                        // and 2 leave 20 rows and canLoadMore true; page 3 brings 23 rows and
                        // turns it false.
                        _punchPointList.value = if (page == 1) data.list else _punchPointList.value + data.list
                        _canLoadMore.value = _punchPointList.value.size < data.total
                    }
                },
                onComplete = {
                    if (seq == requestSeq) {
                        loading = false
                        _isRefreshing.value = false
                    }
                }
            )
    }

    fun onItemClick(item: ScenicSpotItem) {
        toPage("punch_point/punch_point_detail", mapOf("id" to item.id))
    }

    /** 列表项自带二维码时直接显示，否则从打卡点详情取。 */
    fun fetchQrCode(item: ScenicSpotItem) {
        val url = item.mp_qrcode
        if (!url.isNullOrEmpty()) {
            // The flow has no replay, so a URL emitted while nothing collects it is not kept for a
            // later collector.
            viewModelScope.launch { _qrCodeUrl.emit(url) }
            return
        }
        netWorkRepository.scenicSpotInfo(item.id).asResult().handleResultWithData(
            showLoading = true,
            onSuccess = { detail ->
                val qrcode = detail.mp_qrcode
                if (qrcode.isNullOrEmpty()) Toaster.show("暂无二维码") else viewModelScope.launch { _qrCodeUrl.emit(qrcode) }
            }
        )
    }

    fun deletePunchPoint(item: ScenicSpotItem) {
        netWorkRepository.scenicSpotDelete(ScenicSpotIdRequest(item.id)).asResult().handleResultWithData(
            showLoading = true,
            onSuccess = {
                Toaster.show("删除成功")
                _punchPointList.value = _punchPointList.value.filterNot { it.id == item.id }
            }
        )
    }

    fun navigateToAdd() = toPage("punch_point/add_punch_point")

    private companion object {
        const val PAGE_SIZE = 10
    }
}
