/*
 * Pages the current scenic area's live album folders, optionally filtered by a start and end date,
 * and exposes the list, refresh and load-more state as flows for the UI. getFirstList resets to
 * page 1 and loadMore moves to the next page. Both go through getAlbumFolderList, which checks
 * each response against currentPage before applying it. A date pick first sets pickTimePos through
 * onStartTimeClick or onEndTimeClick, then updateSearchTime checks the range and reloads. Deleting
 * a folder reloads from page 1 behind the loading indicator.
 */
package com.dalnovik.follow.ui.alive.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.AliveAlbumFolderEntity
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn

/**
 *   @desc : 直播相册页面
 */
class AliveAlbumViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
) : BaseViewModel(navigator, appState) {

    /**
     * Server-reported total; canLoadMore compares the loaded count against it.
     */
    private var totalCount = 0
    /**
     * One-based page most recently requested: getFirstList resets it, loadMore increments it, and
     * a failed later page rolls it back.
     */
    private var currentPage = 1
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing
    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore
    private val _albumList = MutableStateFlow<List<AliveAlbumFolderEntity>>(emptyList())
    val albumList: StateFlow<List<AliveAlbumFolderEntity>> = _albumList
    private val _startTime = MutableStateFlow<LocalDate?>(null)
    val startTime: StateFlow<LocalDate?> = _startTime

    private val _endTime = MutableStateFlow<LocalDate?>(null)
    val endTime: StateFlow<LocalDate?> = _endTime

    private val _isPickTimeDialogShow = MutableStateFlow(false)
    val isPickTimeDialogShow: StateFlow<Boolean> = _isPickTimeDialogShow
    /**
     * 0 means the dialog edits startTime, any other value endTime.
     */
    private var pickTimePos = 0

    /**
     * 获取直播相册任务列表
     */
    fun getAlbumFolderList(isLoading: Boolean = false) {
        if (isLoading) showLoading()
        val scenicId = appStore.getCurrentScenicId()
        // Both bounds use yyyy-MM-dd and stay null when no date is chosen.
        val startTime = startTime.value?.let { it.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) }
        val endTime = endTime.value?.let { it.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) }
        // Snapshot of the page, because currentPage may change before the response arrives.
        // Example: loadMore requests page 3, then a refresh resets currentPage to 1, so the page-3
        // result (3 > 1) is dropped.
        val page = currentPage
        // If a page after the first fails while it is still current, currentPage steps back so the
        // next loadMore retries that page.
        handleResultWithData(
            flow = repository.aliveAlbumList(
                scenicId = scenicId,
                startTime = startTime,
                endTime = endTime,
                page = page
            ).flowOn(Dispatchers.IO).asResult(),
            onSuccess = {
                if (page > currentPage) return@handleResultWithData
                totalCount = it.total
                val data = it.items
                if (page == 1) {
                    _albumList.value = data
                } else {
                    // Later pages append; for example, 20 loaded plus 20 more with a total of 45
                    // gives 40 < 45, so canLoadMore stays true.
                    _albumList.value += data
                }
                _canLoadMore.value = _albumList.value.size < totalCount
            },
            onError = { _, _ ->
                if (page > 1 && page == currentPage) currentPage--
            },
            onFinished = {
                onAlbumFolderListFinished(isLoading)
            }
        )
    }

    private fun onAlbumFolderListFinished(isLoading: Boolean) {
        if (isLoading) {
            hideLoading()
        }
        // Cleared after success or failure, which ends a pull-to-refresh started by
        // getFirstList(false).
        _isRefreshing.value = false
    }

    private fun onDeleteAlbumFileError(msg: String, e: Throwable?) {
        hideLoading()
    }

    fun getFirstList(isLoading: Boolean = false) {
        currentPage = 1
        // The refresh indicator is used only when the blocking loading overlay is not.
        if (!isLoading) {
            _isRefreshing.value = true
        }
        getAlbumFolderList(isLoading)
    }

    fun loadMore() {
        // Ignored until a first-page response sets canLoadMore, and again once every item is
        // loaded.
        if (!_canLoadMore.value) return
        currentPage++
        getAlbumFolderList()
    }

    fun updateSearchTime(date: LocalDate) {
        if (pickTimePos == 0) {
            if (_endTime.value == null) {
                _startTime.value = date
                getFirstList()
                return
            }
            // Equal start and end dates are accepted because isAfter and isBefore are strict.
            if(date.isAfter(_endTime.value)) {
                Toaster.show("开始时间不能大于结束时间")
            } else {
                _startTime.value = date
                getFirstList()
            }
        } else {
            if (_startTime.value == null) {
                _endTime.value = date
                getFirstList()
                return
            }
            if(date.isBefore(_startTime.value)) {
                Toaster.show("结束时间不能小于开始时间")
            } else {
                _endTime.value = date
                getFirstList()
            }
        }
    }

    fun hidePickTimeDialog() {
        _isPickTimeDialogShow.value = false
    }

    private fun showPickTimeDialog() {
        _isPickTimeDialogShow.value = true
    }

    fun onStartTimeClick() {
        pickTimePos = 0
        showPickTimeDialog()
    }

    fun onEndTimeClick() {
        pickTimePos = 1
        showPickTimeDialog()
    }

    /**
     * The preview screen reads folder_id and folder_index as its folder and starting page.
     */
    fun onAlbumClick(folder: AliveAlbumFolderEntity, index: Int) {
        toPage(
            "alive/alive_album_preview",
            mapOf(
                "folder_id" to folder.id,
                "folder_index" to index
            )
        )
    }

    /**
     * 删除相册文件夹
     */
    fun onDeleteAlbumFile(folder: AliveAlbumFolderEntity) {
        // On success the overlay is hidden, then getFirstList(true) shows it again for the reload.
        showLoading()
        handleResultWithData(
            flow = repository.aliveAlbumFolderDelete(folder.id).asResult(),
            onSuccess = {
                hideLoading()
                getFirstList(true)
            },
            onError = { msg, e ->
                onDeleteAlbumFileError(msg, e)
            }
        )
    }

    fun addAlbum() {
        toPage("alive/alive_album_add")
    }
}
