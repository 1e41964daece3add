/*
 * Drives a paged, filterable list of material items along with the visibility of its dropdown and
 * dialogs and a start/end date pair. Every list fetch goes through getSampleList, which reads
 * currentPage, the filter index and the search text at call time, so callers set or advance
 * currentPage first. Page 1 replaces the held list and later pages append to it. Picking a date
 * takes two calls: a click handler records which bound pickTimePos targets, then updateSearchTime
 * checks the date against the other bound and reloads from page 1. Adding a folder reloads the
 * first page, while changing an item's listing state patches the one item in place.
 */
package com.dalnovik.follow.ui.sample.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.MaterialItemEntity
import com.dalnovik.follow.network.model.request.MaterialFolderAddRequest
import com.dalnovik.follow.network.model.request.MediaAlbumOperationRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.time.LocalDate

class SampleListViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource
) : BaseViewModel(navigator, appState) {

    /**
     * One-based page that getSampleList requests; every "start over" path sets it to 1 before
     * calling, loadMore increments it, and a failed later page decrements it.
     */
    private var currentPage = 1
    /**
     * Total taken from the last successful response; it stays 0 until then, so loadMore returns at
     * once before any page has loaded (0 >= 0).
     */
    private var totalCount = 0
    /**
     * 0 sends the next picked date to the start bound, any other value to the end bound; set by
     * onStartTimeClick/onEndTimeClick before the dialog opens.
     */
    private var pickTimePos = 0
    /**
     * Set only by loadMore and cleared in the completion callback of every getSampleList request,
     * so one page load runs at a time.
     */
    private var isLoadingMore = false

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore

    private val _searchText = MutableStateFlow("")
    val searchText: StateFlow<String> = _searchText

    private val _sampleList = MutableStateFlow<List<MaterialItemEntity>>(emptyList())
    val sampleList: StateFlow<List<MaterialItemEntity>> = _sampleList

    private val _sampleItemList = MutableStateFlow<List<MaterialItemEntity>>(emptyList())
    val sampleItemList: StateFlow<List<MaterialItemEntity>> = _sampleItemList

    private val _filterStatus = MutableStateFlow(0)
    val filterStatus: StateFlow<Int> = _filterStatus

    private val _isFilterDropdownShow = MutableStateFlow(false)
    val isFilterDropdownShow: StateFlow<Boolean> = _isFilterDropdownShow

    private val _totalOrderCount = MutableStateFlow(0)
    val totalOrderCount: StateFlow<Int> = _totalOrderCount

    private val _unitPrice = MutableStateFlow("0")
    val unitPrice: StateFlow<String> = _unitPrice

    private val _refundAmount = MutableStateFlow("0")
    val refundAmount: StateFlow<String> = _refundAmount

    private val _isAddmaterialFolderDialogShow = MutableStateFlow(false)
    val isAddmaterialFolderDialogShow: StateFlow<Boolean> = _isAddmaterialFolderDialogShow

    private val _isPickTimeDialogShow = MutableStateFlow(false)
    val isPickTimeDialogShow: StateFlow<Boolean> = _isPickTimeDialogShow

    private val _startTime = MutableStateFlow<LocalDate?>(null)
    val startTime: StateFlow<LocalDate?> = _startTime

    private val _endTime = MutableStateFlow<LocalDate?>(null)
    val endTime: StateFlow<LocalDate?> = _endTime

    /**
     * When isLoading is true, the shared loading indicator is shown and then hidden in the
     * completion callback; refresh, search, filter and paging calls leave it false.
     */
    fun getSampleList(isLoading: Boolean = false) {
        // 筛选项下标转换为接口状态值
        val status = when (_filterStatus.value) {
            // The filter index is sent as a different status value, e.g. index 2 sends 0; an index
            // outside 0..3 sends null.
            0 -> 4
            1 -> 1
            2 -> 0
            3 -> 2
            else -> null
        }
        // Empty search text is sent as null rather than an empty string.
        val keyword = _searchText.value.ifEmpty { null }

        if (isLoading) {
            showLoading()
        }
        repository.getMaterialList(status, keyword, 2, currentPage).asResult().handleResultWithData(
            onSuccessWithData = {
                totalCount = it.total
                val newList = it.list
                if (currentPage == 1) {
                    _sampleItemList.value = newList
                } else {
                    // A later page is concatenated, e.g. 20 held items plus 20 new ones give 40.
                    _sampleItemList.value = _sampleItemList.value + newList
                }
                _canLoadMore.value = _sampleItemList.value.size < totalCount
            },
            onError = { _, _ ->
                // A failed later page rolls the page number back so it can be fetched again.
                if (currentPage > 1) currentPage -= 1
            },
            onCompleteWithData = {
                isLoadingMore = false
                if (isLoading) {
                    hideLoading()
                }
                _isRefreshing.value = false
            }
        )
    }

    private fun getFirstList() {
        currentPage = 1
        getSampleList()
    }

    private fun showPickTimeDialog() {
        _isPickTimeDialogShow.value = true
    }

    fun loadMore() {
        // Also stops once the held list already reaches the server total, whatever _canLoadMore
        // says.
        if (_sampleItemList.value.size >= totalCount) return
        if (_canLoadMore.value && !isLoadingMore) {
            // The page number is advanced before the request, and getSampleList reads it when
            // building the call. Further calls are blocked until the page completes.
            isLoadingMore = true
            currentPage += 1
            getSampleList()
        }
    }

    fun refreshSampleList() {
        currentPage = 1
        // Set before the request and cleared in its completion callback, whether the request
        // succeeds or fails.
        _isRefreshing.value = true
        getSampleList()
    }

    fun onSearchTextChange(text: String) {
        // Each change restarts at page 1 and fetches immediately.
        _searchText.value = text
        currentPage = 1
        getSampleList()
    }

    fun setFilterStatus(status: Int) {
        _filterStatus.value = status
        // Choosing a filter also closes the dropdown and reloads from page 1.
        _isFilterDropdownShow.value = false
        currentPage = 1
        getSampleList()
    }

    fun toggleFilterDropdown() {
        _isFilterDropdownShow.value = !_isFilterDropdownShow.value
    }

    fun hideFilterDropdown() {
        _isFilterDropdownShow.value = false
    }

    fun hidePickTimeDialog() {
        _isPickTimeDialogShow.value = false
    }

    fun showAddMaterialFolderDialog() {
        _isAddmaterialFolderDialogShow.value = true
    }

    fun hindAddMaterialFolderDialog() {
        _isAddmaterialFolderDialogShow.value = false
    }

    fun addSampleFolder(name: String, remark: String) {
        // Only on success are the dialog closed and the first page reloaded; on error just the
        // loading indicator is hidden and the dialog stays open.
        showLoading()
        repository.photographerAddMaterialFolder(
            MaterialFolderAddRequest(
                appStore.getCurrentScenicId(),
                name,
                remark
            )
        ).asResult().handleResultWithData(onSuccessWithData = {
            hideLoading()
            hindAddMaterialFolderDialog()
            getFirstList()
        }, onError = { _, _ ->
            hideLoading()
        })
    }

    fun onSearch() {
        getFirstList()
    }

    fun onStartTimeClick() {
        pickTimePos = 0
        showPickTimeDialog()
    }

    /**
     * Equal dates pass both checks because isAfter and isBefore are strict, e.g. with end 10 May,
     * a start of 10 May is kept but 11 May is rejected with a toast and no reload. The dialog is
     * not hidden here.
     */
    fun updateSearchTime(date: LocalDate) {
        if (pickTimePos == 0) {
            if (_endTime.value == null) {
                _startTime.value = date
                getFirstList()
            } else {
                // 开始时间不能晚于结束时间
                if (!date.isAfter(_endTime.value)) {
                    _startTime.value = date
                    getFirstList()
                } else {
                    Toaster.show("开始时间不能大于结束时间")
                }
            }
        } else {
            if (_startTime.value == null) {
                _endTime.value = date
                getFirstList()
            } else {
                // 结束时间不能早于开始时间
                if (!date.isBefore(_startTime.value)) {
                    _endTime.value = date
                    getFirstList()
                } else {
                    Toaster.show("结束时间不能小于开始时间")
                }
            }
        }
    }

    fun onEndTimeClick() {
        pickTimePos = 1
        showPickTimeDialog()
    }

    fun navigateToSampleDetail(sampleId: Int) {
        // The sample id is passed as the "sample_id" route argument.
        toPage("sample/sample_detail", mapOf("sample_id" to sampleId))
    }

    fun navigateToUploadSample() {
        toPage("sample/sample_upload")
    }

    fun toggleSampleEnabled(sampleId: Int, checked: Boolean) {
        // An id not in the held list returns without any feedback.
        val item = _sampleItemList.value.firstOrNull { it.id == sampleId } ?: return

        // Only items whose status is 1 may change listing state; any other status shows a toast
        // and stops.
        if (item.status != 1) {
            Toaster.show("审核通过才可以操作上下架")
            return
        }

        showLoading()
        // If the item already has the requested listing value (1 for checked, 0 otherwise), no
        // request is sent.
        if (item.listingStatus == if (checked) 1 else 0) {
            hideLoading()
            return
        }
        repository.mediaAlbumOperation(
            MediaAlbumOperationRequest(
                sampleId,
                if (checked) 1 else 0,
                2
            )
        ).asResult().handleResultWithData(onSuccessWithData = {
            _sampleItemList.value = _sampleItemList.value.map {
                // Rebuilds just the matching item with the new listingStatus, turning a null name,
                // coverUrl or createdAt into an empty string; on error the list is left unchanged.
                if (it.id == sampleId) MaterialItemEntity(
                    id = it.id,
                    name = it.name ?: "",
                    coverUrl = it.coverUrl ?: "",
                    createdAt = it.createdAt ?: "",
                    status = it.status,
                    downloadCount = it.downloadCount,
                    likesCount = it.likesCount,
                    collectCount = it.collectCount,
                    scenicSpotName = it.scenicSpotName,
                    projectName = it.projectName,
                    listingStatus = if (checked) 1 else 0
                )
                else it
            }
        }, onError = { _, _ ->
        }, onCompleteWithData = {
            hideLoading()
        })
    }
}
