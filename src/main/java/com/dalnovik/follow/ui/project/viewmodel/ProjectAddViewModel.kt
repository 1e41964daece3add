/*
 * Holds the state of a form for creating a project and turns it into a create request. Each field
 * is a private MutableStateFlow exposed read-only, and the update and toggle methods write into
 * it. Scenics come from the app store at construction. Choosing a scenic clears the selected spots
 * and starts a spot load, and a request counter discards late results from earlier loads.
 * saveProject validates the fields in a fixed order, builds a ProjectCreateRequest, calls the
 * repository and navigates back with a refresh flag when it succeeds.
 */
package com.dalnovik.follow.ui.project.viewmodel

import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.request.ProjectCreateRequest
import com.dalnovik.follow.network.model.request.ProjectExtra
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 项目添加页面ViewModel
 */
class ProjectAddViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource
) : BaseViewModel(navigator, appState) {

    // ==================== 基本信息 ====================
    
    // 项目名称
    private val _projectName = MutableStateFlow("")
    val projectName = _projectName.asStateFlow()

    // 项目简介
    private val _projectDescription = MutableStateFlow("")
    val projectDescription = _projectDescription.asStateFlow()

    // 选择的景区
    private val _selectedScenic = MutableStateFlow<ScenicInfo?>(null)
    val selectedScenic = _selectedScenic.asStateFlow()

    // 景区列表
    private val _scenicList = MutableStateFlow<List<ScenicInfo>>(emptyList())
    val scenicList = _scenicList.asStateFlow()

    // 景区下拉框展开状态
    private val _scenicDropdownExpanded = MutableStateFlow(false)
    val scenicDropdownExpanded = _scenicDropdownExpanded.asStateFlow()

    // ==================== 打卡点设置（已选列表，支持多选） ====================

    // 已选打卡点 ID 集合
    private val _selectedSpotIds = MutableStateFlow<Set<Long>>(emptySet())
    /**
     * These IDs are tracked apart from spotList, so a chosen ID stays in the set even if it is
     * absent from the loaded list. Only selectScenic clears both.
     */
    val selectedSpotIds = _selectedSpotIds.asStateFlow()

    // 已选打卡点完整列表（用于展示）
    private val _spotList = MutableStateFlow<List<ScenicSpotItem>>(emptyList())
    val spotList = _spotList.asStateFlow()

    // 打卡点选择弹窗状态
    private val _spotDialogVisible = MutableStateFlow(false)
    val spotDialogVisible = _spotDialogVisible.asStateFlow()

    // 弹窗内当前加载的列表
    private val _spotDialogList = MutableStateFlow<List<ScenicSpotItem>>(emptyList())
    val spotDialogList = _spotDialogList.asStateFlow()

    // 弹窗分页是否可加载更多
    private val _spotDialogCanLoadMore = MutableStateFlow(false)
    val spotDialogCanLoadMore = _spotDialogCanLoadMore.asStateFlow()

    // 弹窗加载中
    private val _spotDialogIsLoading = MutableStateFlow(false)
    val spotDialogIsLoading = _spotDialogIsLoading.asStateFlow()

    // 弹窗页码（预留分页用）
    private var spotDialogPage = 1
    private var spotDialogTotal = 0

    // 最近一次打卡点加载的序号，较早请求的迟到结果不再写入列表
    private var spotListRequest = 0

    // ==================== 价格设置 ====================
    
    // 项目价格
    private val _projectPrice = MutableStateFlow("")
    val projectPrice = _projectPrice.asStateFlow()
    
    // 优惠价格
    private val _discountPrice = MutableStateFlow("")
    val discountPrice = _discountPrice.asStateFlow()
    
    // 保证金
    private val _deposit = MutableStateFlow("")
    val deposit = _deposit.asStateFlow()
    
    // 项目状态
    private val _projectStatus = MutableStateFlow(true)
    val projectStatus = _projectStatus.asStateFlow()

    /**
     * This runs synchronously at construction, so scenicList already holds the stored scenics
     * before the UI first collects it.
     */
    init {
        // 加载景区列表
        loadScenicList()
    }

    /**
     * 计算优惠折扣
     */
    fun calculateDiscount(): String {
        // Empty or non-numeric text is read as 0.0 here, which the guard below turns into the zero
        // result.
        val projectPriceValue = _projectPrice.value.toDoubleOrNull() ?: 0.0
        val discountPriceValue = _discountPrice.value.toDoubleOrNull() ?: 0.0
        
        // Any price that is not positive gives the fixed "0.0折" text, so the division below never
        // divides by zero.
        if (projectPriceValue <= 0 || discountPriceValue <= 0) {
            return "0.0折"
        }
        
        // The result is the ratio scaled to tenths. For example, a project price of 100 and a
        // discount price of 88 give 0.88 * 10 = 8.8, which shows as "8.8折".
        val discount = (discountPriceValue / projectPriceValue) * 10
        return "${String.format("%.1f", discount)}折"
    }

    /**
     * 收起景区下拉框
     */
    fun collapseScenicDropdown() {
        _scenicDropdownExpanded.value = false
    }

    /**
     * 展开景区下拉框
     */
    fun expandScenicDropdown() {
        _scenicDropdownExpanded.value = true
    }

    /**
     * 关闭打卡点选择弹窗
     */
    fun hideSpotDialog() {
        _spotDialogVisible.value = false
    }

    /**
     * 弹窗内加载景区打卡点列表（全量获取）
     */
    fun loadSpotList(scenicAreaId: String) {
        // The counter is bumped before the coroutine starts, so every call gets its own number and
        // the newest call wins. A result whose number no longer matches spotListRequest is
        // dropped.
        val request = ++spotListRequest
        viewModelScope.launch {
            _spotDialogIsLoading.value = true
            // Errors are ignored, so the lists keep whatever they held before. Only the newest
            // request clears the loading flag, which keeps an older call that finishes first from
            // hiding the spinner while a newer load is still running.
            repository.scenicSpotListAll(scenicAreaId)
                .asResult()
                .handleResultWithData(
                    onSuccess = { response ->
                        if (request == spotListRequest) {
                            // The whole response fills both the dialog list and the displayed
                            // list, because the endpoint returns every spot at once.
                            _spotDialogList.value = response.list
                            _spotList.value = response.list
                            _spotDialogCanLoadMore.value = false // 全量获取，无分页
                        }
                    },
                    onErrorCallback = { },
                    onComplete = { if (request == spotListRequest) _spotDialogIsLoading.value = false }
                )
        }
    }

    /**
     * 弹窗内加载更多打卡点（分页预留，当前接口为全量暂无实现）
     */
    fun loadMoreSpots() {
    }

    /**
     * 加载景区列表
     */
    fun loadScenicList() {
        // 获取当前角色的景区列表
        val scenicList = appStore.getCurrentRoleScenicList() ?: emptyList()
        // A null from the store becomes an empty list, so the dropdown simply shows no entries.
        _scenicList.value = scenicList
    }

    /**
     * 选择景区并自动加载打卡点
     */
    fun selectScenic(scenic: ScenicInfo) {
        // The dropdown closes as part of the selection.
        _selectedScenic.value = scenic
        _scenicDropdownExpanded.value = false

        // 选择新景区后清空已选打卡点
        _selectedSpotIds.value = emptySet()
        // The old scenic's spots are cleared before the new load starts, so they are never shown
        // under the new scenic. The load that follows bumps the counter, which also drops any late
        // result from the previous scenic.
        _spotList.value = emptyList()
        _spotDialogList.value = emptyList()

        // 自动加载对应景区的打卡点列表
        loadSpotList(scenic.id.toString())
    }

    /**
     * 显示打卡点选择弹窗，列表为空时加载
     */
    fun showSpotDialog() {
        _spotDialogVisible.value = true
        val scenic = _selectedScenic.value
        // The load only starts when a scenic is selected and the dialog list is empty. Reopening
        // the dialog therefore retries after a failed load, but reuses the list after a successful
        // one.
        if (scenic != null && _spotDialogList.value.isEmpty()) {
            loadSpotList(scenic.id.toString())
        }
    }

    /**
     * 切换打卡点选中状态（多选）
     */
    fun toggleSpotSelection(spotId: Long) {
        // A fresh copy is assigned instead of mutating in place. StateFlow skips a value that
        // equals the current one, so reassigning the same mutated set would not emit. toMutableSet
        // keeps insertion order, so IDs stay in the order they were picked.
        val currentIds = _selectedSpotIds.value.toMutableSet()
        if (currentIds.contains(spotId)) {
            currentIds.remove(spotId)
        } else {
            currentIds.add(spotId)
        }
        _selectedSpotIds.value = currentIds
    }

    /**
     * 更新项目名称
     */
    fun updateProjectName(name: String) {
        _projectName.value = name
    }

    /**
     * 更新项目简介
     */
    fun updateProjectDescription(description: String) {
        _projectDescription.value = description
    }

    /**
     * 更新项目价格
     */
    fun updateProjectPrice(price: String) {
        _projectPrice.value = price
    }

    /**
     * 更新优惠价格
     */
    fun updateDiscountPrice(price: String) {
        _discountPrice.value = price
    }

    /**
     * 更新保证金
     */
    fun updateDeposit(deposit: String) {
        _deposit.value = deposit
    }

    /**
     * 更新项目状态
     */
    fun updateProjectStatus(status: Boolean) {
        _projectStatus.value = status
    }

    /**
     * 保存项目
     */
    fun saveProject() {
        // 表单校验
        if (_projectName.value.isBlank()) {
            // The checks run in field order and stop at the first failure, so only one toast is
            // shown per attempt.
            Toaster.show("请输入项目名称")
            return
        }
        if (_projectDescription.value.isBlank()) {
            Toaster.show("请输入项目简介")
            return
        }
        // Copying the scenic into a local lets the null check smart-cast it for the rest of the
        // method.
        val scenic = _selectedScenic.value
        if (scenic == null) {
            Toaster.show("请选择景区")
            return
        }
        if (_selectedSpotIds.value.isEmpty()) {
            Toaster.show("请至少选择一个打卡点")
            return
        }
        // Blank or non-numeric prices parse to 0.0 and fail the positive check. The discount price
        // is checked before the project price.
        val discountPrice = _discountPrice.value.toDoubleOrNull() ?: 0.0
        if (discountPrice <= 0) {
            Toaster.show("优惠价格必须大于0")
            return
        }
        val projectPriceVal = _projectPrice.value.toDoubleOrNull() ?: 0.0
        if (projectPriceVal <= 0) {
            Toaster.show("项目价格必须大于0")
            return
        }
        // The deposit is not validated. Blank or invalid text becomes 0.0 and is sent as "0.00".
        val deposit = _deposit.value.toDoubleOrNull() ?: 0.0

        // 其他字段自动填充
        val userId = appStore.getUserId().toIntOrNull() ?: 0
        val areaId = scenic.id
        val title = _projectName.value
        // Amounts go out with two decimals, for example "88.5" becomes "88.50". The discount price
        // goes into price and the project price into otPrice.
        val cost = String.format("%.2f", discountPrice)
        val price = String.format("%.2f", projectPriceVal)
        val remark = ""
        val description = _projectDescription.value
        // The deposit uses the same two-decimal formatting as the prices.
        val refundableFee = String.format("%.2f", deposit)
        val trnType = 1
        val payType = 1
        val verifyType = 1
        // The list follows the selection order kept by the set built in toggleSpotSelection.
        val spotshotPoints = _selectedSpotIds.value.toList()
        val refundUser = listOf(userId)

        // The status switch maps to 1 when on and 0 when off. coverProject is always sent as null.
        val request = ProjectCreateRequest(
            type = 11,
            scenicId = areaId,
            name = title,
            price = cost,
            otPrice = price,
            remark = remark,
            coverProject = null,
            description = description,
            status = if (_projectStatus.value) 1 else 0,
            extra = ProjectExtra(
                priceDeposit = refundableFee,
                trnType = trnType,
                payType = payType,
                verifyType = verifyType,
                scenicSpotId = spotshotPoints,
                photogUid = refundUser
            )
        )

        // The loading indicator is shown before the request, and every result path hides it again.
        // On success a map with refresh set to true is handed back through navigateBack.
        viewModelScope.launch {
            showLoading()
            repository.createProject(request)
                .asResult()
                .handleResultWithData(
                    onSuccess = {
                        Toaster.show("项目创建成功")
                        hideLoading()
                        navigateBack(mapOf("refresh" to true))
                    },
                    onErrorCallback = {
                        hideLoading()
                    },
                    onComplete = {
                        hideLoading()
                    }
                )
        }
    }
}
