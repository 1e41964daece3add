/*
 * Backs a screen that lists materials page by page. getMaterialList fetches one page from
 * NetWorkRepository, turning the filter index into a status code and the search text into a
 * keyword, then replaces or extends the item list depending on currentPage. Search, filter,
 * refresh and date picks reset currentPage to 1 before reloading, while loadMore advances it and
 * the request's finally step rolls it back if that page fails. totalCount, currentPage and
 * loadingMore are shared paging state; StateFlows expose results and dialog visibility to the UI,
 * and listing toggles and folder creation patch or reload the list.
 */
package com.dalnovik.follow.ui.material.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.MaterialFolderEntity
import com.dalnovik.follow.network.model.entity.MaterialItemEntity
import com.dalnovik.follow.network.model.request.MaterialFolderAddRequest
import com.dalnovik.follow.network.model.request.MediaAlbumOperationRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Material list screen ViewModel
 */
class MaterialListViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource
) : BaseViewModel(navigator, appState) {

    /**
     * Server-reported total; compared with the loaded list size to decide whether another page
     * exists.
     */
    private var totalCount = 0
    private var currentPage = 1
    /**
     * Guards loadMore against stacking page requests; cleared in getMaterialList's onFinally
     * whether or not the page loaded.
     */
    private var loadingMore = false
    /**
     * 0 means the open date dialog edits the start date and 1 the end date; set before the dialog
     * opens and read by updateSearchTime.
     */
    private var pickTimePos = 0
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing
    private val _canLoadMore = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore

    private val _searchText = MutableStateFlow("")
    val searchText: StateFlow<String> = _searchText

    private val _materialList = MutableStateFlow<List<MaterialFolderEntity>>(emptyList())
    val materialList: StateFlow<List<MaterialFolderEntity>> = _materialList

    private val _materialItemList = MutableStateFlow<List<MaterialItemEntity>>(emptyList())
    val materialItemList: StateFlow<List<MaterialItemEntity>> = _materialItemList

    /**
     * UI filter index (0 to 3), not the server status; getMaterialList converts it.
     */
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

    /** [reset] starts again from the first page. */
    fun getMaterialList(isLoading: Boolean = false, reset: Boolean = false) {
        if (reset) currentPage = 1
        // Any index outside 0 to 3 sends a null status; for example index 2 sends status 0.
        val status = when (_filterStatus.value) {
            0 -> 4  // 全部素材
            1 -> 1  // 已通过
            2 -> 0  // 拒绝
            3 -> 2  // 待审核
            else -> null
        }
        // Empty search text is sent as a null keyword rather than an empty string.
        val keyword = _searchText.value.takeIf { it.isNotEmpty() }

        if (isLoading) {
            showLoading()
        }

        // Set only by onSuccess so onFinally can tell a failed page and undo the page increment.
        var loaded = false
        handleResultWithData(
            repository.getMaterialList(status, keyword, 1, currentPage).asResult(),
            onSuccess = { data ->
                loaded = true
                totalCount = data.total
                val list = data.list
                data.order?.let { order ->
                    _totalOrderCount.value = order.totalNum
                    // Missing average or refund amounts show as "0" instead of keeping stale
                    // values.
                    _unitPrice.value = order.avgOrderAmount ?: "0"
                    _refundAmount.value = order.refundTotal ?: "0"
                }
                _materialItemList.value = if (currentPage == 1) {
                    // Page 1 replaces the list, so refresh, search and filter changes drop earlier
                    // pages.
                    list
                } else {
                    // Later pages append; with 20 items shown and 20 more returned the list
                    // becomes 40.
                    _materialItemList.value + list
                }
                // 检查素材列表数量是否达到了总数量，如果没有达到，则可以加载下一页
                _canLoadMore.value = (_materialItemList.value.size < totalCount)
            },
            onFinally = {
                if (isLoading) {
                    hideLoading()
                }
                _isRefreshing.value = false
                if (!loaded && currentPage > 1) currentPage--
                loadingMore = false
            },
        )
    }

    /**
     * Resets paging without setting isRefreshing, so no pull-to-refresh indicator appears.
     */
    private fun getFirstList() {
        currentPage = 1
        getMaterialList()
    }

    fun refreshMaterialList() {
        currentPage = 1
        // Set before the request so the refresh indicator stays on until onFinally clears it.
        _isRefreshing.value = true
        getMaterialList()
    }

    fun loadMore() {
        // 检查素材列表数量是否达到了总数量，如果没有达到，则可以加载下一页
        if (loadingMore || _materialItemList.value.size >= totalCount || !_canLoadMore.value) {
            // Skips when a page is already loading or every reported item is already loaded.
            return
        }
        // Flag and increment happen together; if page 3 fails, onFinally drops currentPage back to
        // 2 so the next call retries it.
        loadingMore = true
        currentPage++
        getMaterialList()
    }

    fun removeMaterialById(materialId: Int) {
        // Local removal only; no request is made here.
        _materialItemList.value = _materialItemList.value.filter { it.id != materialId }
        // Keeps the size-versus-total comparison consistent after removal, clamped so it never
        // goes below zero.
        totalCount = (totalCount - 1).coerceAtLeast(0)
    }

    fun onSearchTextChange(text: String) {
        // Every text change reloads from page 1, so each keystroke issues a request.
        _searchText.value = text
        currentPage = 1
        getMaterialList()
    }

    fun onSearch() {
        // 搜索功能在输入变化时自动触发
        getFirstList()
    }

    fun toggleFilterDropdown() {
        _isFilterDropdownShow.value = !_isFilterDropdownShow.value
    }

    fun hideFilterDropdown() {
        _isFilterDropdownShow.value = false
    }

    /**
     * Closing the dropdown and restarting at page 1 happen together with the new filter.
     */
    fun setFilterStatus(status: Int) {
        _filterStatus.value = status
        _isFilterDropdownShow.value = false
        currentPage = 1
        getMaterialList()
    }

    fun onStartTimeClick() {
        pickTimePos = 0
        showPickTimeDialog()
    }

    /**
     * 修改素材上下架状态
     */
    fun toggleMaterialEnabled(materialId: Int, checked: Boolean) {
        // An id not in the loaded list is ignored silently.
        val materialItem = _materialItemList.value.find { it.id == materialId }?:return

        // 检查素材状态，只有状态为 1 (已通过) 时才能操作
        if (materialItem.status != 1) {
            Toaster.show("审核通过才可以操作上下架")
            return
        }

        // Loading is shown before the no-change check, so that early return must hide it itself.
        showLoading()
        // 检查是否真的需要更新
        val currentListingStatus = materialItem.listingStatus
        val newListingStatus = if (checked) 1 else 0
        if (currentListingStatus == newListingStatus) {
            hideLoading()
            return
        }

        // The request carries the material id, the new listing value (1 on, 0 off) and a fixed 1.
        handleResultWithData(
            repository.mediaAlbumOperation(
                MediaAlbumOperationRequest(
                    materialId,
                    if (checked) 1 else 0, 1)).asResult(),
            onSuccess = {
                val currentList = _materialItemList.value
                val updatedList = currentList.map { item ->
                    if (item.id == materialId) {
                        // Rebuilds the entity with null text fields replaced by "" and only
                        // listingStatus changed; every other item is kept as is.
                        MaterialItemEntity(
                            id = item.id,
                            name = item.name ?: "",
                            coverUrl = item.coverUrl ?: "",
                            createdAt = item.createdAt ?: "",
                            status = item.status,
                            downloadCount = item.downloadCount,
                            likesCount = item.likesCount,
                            collectCount = item.collectCount,
                            listingStatus = if (checked) 1 else 0,
                        )
                    } else {
                        item
                    }
                }
                _materialItemList.value = updatedList
            },
            onError = { _, _ -> },
            onFinally = {
                hideLoading()
            }
        )
    }

    /**
     * 添加素材文件夹
     */
    fun addMaterialFolder(name: String, remark: String) {
        showLoading()
        // The folder is created under the scenic id currently held in the app store.
        val currentScenicId = appStore.currentScenicId

        // Success closes the dialog and reloads page 1 so the list reflects the change; an error
        // only hides loading.
        handleResultWithData(
            repository.photographerAddMaterialFolder(MaterialFolderAddRequest(currentScenicId, name, remark)).asResult(),
            onSuccess = {
                hideLoading()
                hindAddMaterialFolderDialog()
                getFirstList()
            },
            onError = { _, _ ->
                hideLoading()
            }
        )
    }

    fun navigateToUploadMaterial() {
        toPage("material/material_upload")
    }

    /**
     * Same route and argument key as onMaterialClick, which takes the id from a folder entity
     * instead.
     */
    fun navigateToMaterialDetail(materialId: Int) {
        toPage("material/material_details", mapOf("material_id" to materialId))
    }

    fun onMaterialClick(material: MaterialFolderEntity) {
        toPage("material/material_details", mapOf("material_id" to material.id))
    }

    fun onEndTimeClick() {
        pickTimePos = 1
        showPickTimeDialog()
    }

    private fun showPickTimeDialog() {
        _isPickTimeDialogShow.value = true
    }

    fun hidePickTimeDialog() {
        _isPickTimeDialogShow.value = false
    }

    fun showAddMaterialFolderDialog() {
        _isAddmaterialFolderDialogShow.value = true
    }

    /**
     * Called from addMaterialFolder after a successful creation as well as from the UI.
     */
    fun hindAddMaterialFolderDialog() {
        _isAddmaterialFolderDialogShow.value = false
    }

    /**
     * When the opposite bound is unset the picked date is accepted without checking; otherwise a
     * start after the end, or an end before the start, is rejected with a toast and neither state
     * nor list changes.
     */
    fun updateSearchTime(date: LocalDate) {
        if (pickTimePos == 0) {
            // 选择开始时间
            if (_endTime.value == null) {
                _startTime.value = date
                getFirstList()
                return
            }
            // 校验开始时间是否符合要求
            if (date.isAfter(_endTime.value!!)) {
                Toaster.show("开始时间不能大于结束时间")
                return
            }
            _startTime.value = date
        } else {
            // 选择结束时间
            if (_startTime.value == null) {
                _endTime.value = date
                getFirstList()
                return
            }
            // 校验结束时间是否符合要求
            if (date.isBefore(_startTime.value!!)) {
                Toaster.show("结束时间不能小于开始时间")
                return
            }
            _endTime.value = date
        }
        // Reached only after an accepted date that passed the order check; every accepted pick
        // reloads from page 1.
        getFirstList()
    }
}
