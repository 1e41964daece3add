/*
 * Drives the photographer album list screen. It loads album folders page by page from the
 * repository for the current scenic id, filtered by search text and an optional start/end date
 * range, and exposes the list, paging and dialog state as StateFlows. getAlbumList is the single
 * loader: refresh, search, date changes and folder creation reset currentPage to 1 before calling
 * it, while loadMore advances the page. loadMore and the loader's callbacks share currentPage,
 * totalCount and isLoadingMore, which lets a page-1 reload overtake an in-flight next page without
 * corrupting the list.
 */
package com.dalnovik.follow.ui.album.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.AlbumFolderEntity
import com.dalnovik.follow.network.model.request.AlbumFolderAddRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 相册列表的ViewModel，负责管理摄影师的相册列表页面的业务逻辑、状态和数据。
 *
 * @param navigator 应用导航器
 * @param appState 应用状态
 * @param repository 网络数据仓库
 * @param appStore 应用数据存储数据源
 */
class AlbumListViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
) : BaseViewModel(navigator, appState) {
    /**
     * Which bound the date dialog edits: 0 for the start date, 1 for the end date.
     * onStartTimeClick and onEndTimeClick set it, and updateSearchTime reads it.
     */
    private var pickTimePos = 0
    /**
     * One-based page last requested. loadMore advances it before loading, reloads reset it to 1,
     * and a failed next-page request steps it back.
     */
    private var currentPage = 1
    /**
     * Total reported by the last successful response. It stays 0 until one arrives, so loadMore
     * does nothing before the first load succeeds.
     */
    private var totalCount = 0
    /**
     * True while a next-page request is in flight, so loadMore does not request again.
     */
    private var isLoadingMore = false

    // --- UI状态 (UI State) ---
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing
    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore
    private val _searchText = MutableStateFlow("")
    val searchText: StateFlow<String> = _searchText
    // --- 内部状态 ---
    private val _albumList = MutableStateFlow<List<AlbumFolderEntity>>(emptyList())
    val albumList: StateFlow<List<AlbumFolderEntity>> = _albumList
    private val _isAddAlbumFolderDialogShow = MutableStateFlow(false)
    val isAddAlbumFolderDialogShow: StateFlow<Boolean> = _isAddAlbumFolderDialogShow
    private val _isPickTimeDialogShow = MutableStateFlow(false)
    val isPickTimeDialogShow: StateFlow<Boolean> = _isPickTimeDialogShow
    private val _startTime = MutableStateFlow<LocalDate?>(null)
    val startTime: StateFlow<LocalDate?> = _startTime
    private val _endTime = MutableStateFlow<LocalDate?>(null)
    val endTime: StateFlow<LocalDate?> = _endTime

    /**
     * 获取相册列表
     *
     * @param isLoading 是否显示页面级加载动画。
     */
    fun getAlbumList(isLoading: Boolean = false) {
        if (isLoading) showLoading()
        val scenicId = appStore.currentScenicId
        // The page is captured so the callbacks can tell whether currentPage has moved on since
        // this request was sent.
        val page = currentPage
        // Unset dates become null, as does empty search text via takeIf, so those filters are sent
        // as absent.
        val startTime = _startTime.value?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val endTime = _endTime.value?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        // On success, a response whose page is above currentPage is dropped, because a reload
        // reset paging while it was in flight. When a next page fails, currentPage is stepped back
        // only if nothing has reset it, so the next loadMore retries that same page.
        handleResultWithData(
            repository.photographerAlbumList(scenicId, page, _searchText.value.takeIf { it.isNotEmpty() }, startTime, endTime)
                .asResult(),
            success = { data ->
                if (page > currentPage) return@handleResultWithData
                totalCount = data.total
                val list = data.list
                if (page == 1) {
                    // Page 1 replaces the list, so a reload clears results from earlier filters.
                    _albumList.value = list
                } else {
                    // Example: with 20 items loaded and a total of 25, page 2 appends 5, the size
                    // reaches 25, and canLoadMore turns false.
                    _albumList.value = _albumList.value + list
                }
                _canLoadMore.value = _albumList.value.size < totalCount
            },
            error = { _, _ ->
                if (page > 1 && currentPage == page) currentPage = page - 1
            },
            completed = {
                if (page > 1) isLoadingMore = false
                if (isLoading) hideLoading()
                _isRefreshing.value = false
            },
        )
    }

    /**
     * Used by search, date and folder-creation changes; unlike refreshAlbumList, it leaves the
     * refresh indicator off.
     */
    private fun getFirstList() {
        currentPage = 1
        getAlbumList()
    }


    /**
     * 刷新相册列表
     */
    fun refreshAlbumList() {
        currentPage = 1
        _isRefreshing.value = true
        getAlbumList()
    }

    private fun showPickTimeDialog() {
        _isPickTimeDialogShow.value = true
    }

    // 显示选择年月日对话框
    fun onStartTimeClick() {
        pickTimePos = 0
        showPickTimeDialog()
    }

    // 显示选择年月日对话框
    fun onEndTimeClick() {
        pickTimePos = 1
        showPickTimeDialog()
    }


    fun addAlbumFolder(name: String, remark: String) {
        // The dialog closes before the request, so it stays closed even when creation fails.
        hideAddAlbumFolderDialog()
        val request = AlbumFolderAddRequest(appStore.currentScenicId, name, remark)
        // On success the list reloads from page 1 so the new folder appears.
        handleResultWithData(
            repository.photographerAddAlbumFolder(request).asResult(),
            success = {
                // 重新刷新一下列表
                getFirstList()
            },
            error = { _, _ ->
                hideLoading()
            },
        )
    }

    fun showAddAlbumFolderDialog() {
        _isAddAlbumFolderDialogShow.value = true
    }

    fun hideAddAlbumFolderDialog() {
        _isAddAlbumFolderDialogShow.value = false
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        // 如果已经达到总数，不加载更多
        if (isLoadingMore || _albumList.value.size >= totalCount) {
            // Also returns while totalCount is still 0, since an empty list already meets the
            // total.
            return
        }
        // Set before the request and cleared in getAlbumList's completed callback, which does so
        // only for pages above 1.
        isLoadingMore = true
        currentPage++
        getAlbumList()
    }

    /**
     * Only stores the text; nothing reloads until onSearch.
     */
    fun onSearchTextChange(text: String) {
        _searchText.value = text
    }

    fun onSearch() {
        getFirstList()
    }

    /**
     * 处理点击事件。
     *
     * @param album 当前点击的相册文件夹的实体类。
     */
    fun onAlbumClick(album: AlbumFolderEntity) {
        // Opens the details route with the folder id as its argument.
        toPage("album/album_details", mapOf("album_id" to album.id))
    }

    fun hidePickTimeDialog() {
        _isPickTimeDialogShow.value = false
    }

    /**
     * 选择日期。
     *
     */
    fun updateSearchTime(date: LocalDate) {
        // The chosen date is checked against the other bound only when that bound is set. Equal
        // dates pass, since isAfter and isBefore are strict. A rejected date leaves both bounds
        // and the list unchanged.
        if (pickTimePos == 0) {
            if (_endTime.value == null) {
                _startTime.value = date
                getFirstList()
                return
            }
            if (date.isAfter(_endTime.value)) {
                Toaster.show("开始时间不能大于结束时间")
                return
            }
            _startTime.value = date
        } else {
            if (_startTime.value == null) {
                _endTime.value = date
                getFirstList()
                return
            }
            if (date.isBefore(_startTime.value)) {
                Toaster.show("结束时间不能小于开始时间")
                return
            }
            _endTime.value = date
        }
        getFirstList()
    }
}
