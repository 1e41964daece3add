/*
 * Backs a screen for editing an existing project: each form field is a private MutableStateFlow
 * exposed read-only, and the screen changes it through small update or toggle methods. On creation
 * it reads the current role's scenic list from local storage and, if projectId is positive,
 * fetches the project detail and copies it into the fields once. From the saved spot IDs it finds
 * the owning scenic by querying every scenic's spots in parallel. The spot dialog reloads spots
 * per scenic and ignores stale responses. saveProject validates the fields, merges them with the
 * fetched detail and sends the edit request.
 */
package com.dalnovik.follow.ui.project.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.request.ProjectCreateRequest
import com.dalnovik.follow.network.model.request.ProjectExtra
import com.dalnovik.follow.network.model.response.ProjectDetailResponse
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.model.response.ScenicSpotItem
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.Result
import com.dalnovik.follow.network.result.asResult

import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * 项目编辑页面 ViewModel
 */
class ProjectEditViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(navigator, appState) {

    // 项目ID
    val projectId: Int = savedStateHandle.get<String>("projectId")?.toIntOrNull() ?: 0

    // 项目基本信息
    private val _projectName = MutableStateFlow("")
    val projectName: StateFlow<String> = _projectName.asStateFlow()
    fun updateProjectName(name: String) {
        _projectName.value = name
    }

    private val _projectDescription = MutableStateFlow("")
    val projectDescription: StateFlow<String> = _projectDescription.asStateFlow()
    fun updateProjectDescription(description: String) {
        _projectDescription.value = description
    }

    // 选择的景区（单选）
    private val _selectedScenic = MutableStateFlow<ScenicInfo?>(null)
    val selectedScenic: StateFlow<ScenicInfo?> = _selectedScenic.asStateFlow()

    // 景区列表
    private val _scenicList = MutableStateFlow<List<ScenicInfo>>(emptyList())
    val scenicList: StateFlow<List<ScenicInfo>> = _scenicList.asStateFlow()

    // 景区下拉菜单展开状态
    private val _scenicDropdownExpanded = MutableStateFlow(false)
    val scenicDropdownExpanded: StateFlow<Boolean> = _scenicDropdownExpanded.asStateFlow()
    fun expandScenicDropdown() {
        _scenicDropdownExpanded.value = true
    }

    fun collapseScenicDropdown() {
        _scenicDropdownExpanded.value = false
    }

    // 已选择的打卡点
    private val _selectedSpotIds = MutableStateFlow<Set<Long>>(emptySet())
    val selectedSpotIds: StateFlow<Set<Long>> = _selectedSpotIds.asStateFlow()

    // 打卡点列表
    private val _spotList = MutableStateFlow<List<ScenicSpotItem>>(emptyList())
    val spotList: StateFlow<List<ScenicSpotItem>> = _spotList.asStateFlow()

    // 打卡点对话框显示状态
    private val _spotDialogVisible = MutableStateFlow(false)
    val spotDialogVisible: StateFlow<Boolean> = _spotDialogVisible.asStateFlow()
    /**
     * Reloads only when a scenic is chosen and the dialog list is empty, for example right after
     * selectScenic cleared it or after an earlier load returned nothing.
     */
    fun showSpotDialog() {
        _spotDialogVisible.value = true
        // 如果已选择景区但当前列表为空，重新加载打卡点列表
        if (_selectedScenic.value != null && _spotDialogList.value.isEmpty()) {
            _selectedScenic.value?.let { scenic ->
                loadSpotList(scenic.id.toString())
            }
        }
    }

    fun hideSpotDialog() {
        _spotDialogVisible.value = false
    }

    // 对话框内显示的打卡点列表
    private val _spotDialogList = MutableStateFlow<List<ScenicSpotItem>>(emptyList())
    val spotDialogList: StateFlow<List<ScenicSpotItem>> = _spotDialogList.asStateFlow()

    // 对话框是否还有更多数据
    private val _spotDialogCanLoadMore = MutableStateFlow(false)
    val spotDialogCanLoadMore: StateFlow<Boolean> = _spotDialogCanLoadMore.asStateFlow()

    // 对话框是否正在加载
    private val _spotDialogIsLoading = MutableStateFlow(false)
    val spotDialogIsLoading: StateFlow<Boolean> = _spotDialogIsLoading.asStateFlow()

    // 底部信息
    private val _projectPrice = MutableStateFlow("")  // 项目价格
    val projectPrice: StateFlow<String> = _projectPrice.asStateFlow()
    fun updateProjectPrice(price: String) {
        _projectPrice.value = price
    }

    private val _discountPrice = MutableStateFlow("")  // 优惠价格
    val discountPrice: StateFlow<String> = _discountPrice.asStateFlow()
    fun updateDiscountPrice(price: String) {
        _discountPrice.value = price
    }

    // 押金（可选）
    private val _deposit = MutableStateFlow("")
    val deposit: StateFlow<String> = _deposit.asStateFlow()
    fun updateDeposit(deposit: String) {
        _deposit.value = deposit
    }

    // 项目状态
    private val _projectStatus = MutableStateFlow(true)
    val projectStatus: StateFlow<Boolean> = _projectStatus.asStateFlow()
    fun updateProjectStatus(status: Boolean) {
        _projectStatus.value = status
    }

    // 计算折扣
    fun calculateDiscount(): String {
        // Blank or non-numeric text parses to 0.0, which the guard below turns into "0.0折".
        val projectPrice = _projectPrice.value.toDoubleOrNull() ?: 0.0
        val discountPrice = _discountPrice.value.toDoubleOrNull() ?: 0.0
        if (projectPrice <= 0 || discountPrice <= 0) return "0.0折"
        // Ratio scaled to tenths: price 200 with discount 150 gives 150 / 200 * 10 = 7.5,
        // formatted as "7.5折"; a discount above the price gives a value over 10.
        val discount = (discountPrice / projectPrice) * 10
        return String.format("%.1f折", discount)
    }

    // 保存原始项目详情数据
    private var originalProjectDetail: ProjectDetailResponse? = null

    // 是否已初始化项目数据
    private var isInitialized = false

    private var spotDialogTotal = 0

    private var spotDialogPage = 1

    // 最近一次打卡点加载的序号，较早请求的迟到结果不再写入列表
    private var spotListRequest = 0

    fun loadMoreSpots() {
    }

    // 初始化
    init {
        // loadScenicList reads storage synchronously, so the scenic list is already filled before
        // loadProjectDetail's result reaches initProjectData, which needs it for the reverse
        // lookup.
        spotDialogPage = 1
        loadScenicList()
        if (projectId > 0) { /*编辑*/
            loadProjectDetail()
        }
    }

    fun loadProjectDetail() {
        // A missing or non-numeric projectId becomes 0, so there is nothing to fetch.
        if (projectId <= 0) return

        viewModelScope.launch {
            showLoading()
            repository.getProjectInfo(projectId)
                .asResult()
                .handleResultWithData(
                    onReLogin = { },
                    onSuccess = { response ->
                        hideLoading()
                        initProjectData(response)
                    },
                    onErrorCallback = { hideLoading() },
                )
        }
    }

    /**
     * 用 ProjectDetailResponse 初始化页面所有状态，只执行一次
     */
    private fun initProjectData(detail: ProjectDetailResponse) {
        // loadProjectDetail is public and can run again, but only the first successful response
        // fills the fields, so later responses never overwrite the user's edits.
        if (isInitialized) return
        isInitialized = true
        originalProjectDetail = detail

        // 基本字段同步设置
        _projectName.value = detail.name
        _projectDescription.value = detail.description
        // The API's price fills the discount field and otPrice fills the project price;
        // saveProject maps them back the same way.
        _discountPrice.value = detail.price
        _projectPrice.value = detail.otPrice ?: ""
        _deposit.value = detail.priceDeposit ?: ""
        // Only status 1 counts as enabled; any other value turns the switch off.
        _projectStatus.value = detail.status == 1

        // Spot IDs come from the detail's scenicList entries, widened to Long; duplicates collapse
        // in the set.
        val spotIds = detail.scenicList.orEmpty().map { it.id.toLong() }.toSet()

        // 仅当 scenicList 已加载 且 API 有 scenicList 信息时才反向查景区
        val hasApiScenicInfo = detail.scenicList?.isNotEmpty() == true
        val isScenicListReady = _scenicList.value.isNotEmpty()

        // Without a detail list or local scenics, no lookup runs: selectedScenic stays null and
        // the spot lists stay empty, with only the IDs kept.
        if (!hasApiScenicInfo || !isScenicListReady) {
            // 无法反向查景区：只保存 spotIds
            _selectedSpotIds.value = spotIds
            return
        }

        // 反向查找包含已选打卡点的景区
        loadScenicForSpots(spotIds, _scenicList.value)
    }

    /**
     * 用景区列表中的景区并行加载打卡点，找到包含 spotIds 的景区后设置景区、打卡点列表和已选打卡点
     */
    private fun loadScenicForSpots(
        spotIds: Set<Long>,
        scenicList: List<ScenicInfo>
    ) {
        // One async query per scenic, all started at once; each yields a scenic-and-response pair
        // or null.
        viewModelScope.launch {
            // 并行查询所有景区的打卡点，加快速度
            val deferreds = scenicList.map { scenic ->
                async {
                    try {
                        // first suspends until a Success emission; if the flow ends without one it
                        // throws, the catch below turns that into null.
                        repository.scenicSpotListAll(scenic.id.toString())
                            .asResult()
                            .first { it is Result.Success }
                            .let { result ->
                                if (result is com.dalnovik.follow.network.result.Result.Success) {
                                    val response = result.data
                                    if (response.isSucceeded && response.data != null) {
                                        val spotListResponse = response.data!!
                                        val matchingSpots = spotListResponse.list.filter { it.id in spotIds }
                                        // A scenic qualifies if at least one of its spots is among
                                        // the saved IDs; it need not contain all of them.
                                        if (matchingSpots.isNotEmpty()) scenic to spotListResponse else null
                                    } else null
                                } else null
                            }
                    } catch (e: kotlinx.coroutines.CancellationException) {
                        null // 协程被取消时静默返回，不影响主流程
                    } catch (e: Exception) {
                        null
                    }
                }
            }

            // 按顺序等待，取第一个包含已选打卡点的景区
            val firstResult = deferreds.firstNotNullOfOrNull { it.await() }

            // If no scenic matches, nothing is set, not even the saved spot IDs.
            val (scenic, spotListResponse) = firstResult ?: return@launch

            _selectedScenic.value = scenic
            _spotList.value = spotListResponse.list
            _spotDialogList.value = spotListResponse.list
            // scenicSpotListAll returns the whole list at once, so the dialog has no further page.
            _spotDialogCanLoadMore.value = false
            // All saved IDs are kept, including any that are not in the chosen scenic's list.
            _selectedSpotIds.value = spotIds

            // 找到结果后取消其余查询
            deferreds.forEach { it.cancel() }
        }
    }

    /**
     * A null result from storage becomes an empty list, which later disables the reverse scenic
     * lookup.
     */
    fun loadScenicList() {
        // 获取当前角色景区列表
        _scenicList.value = appStore.getCurrentRoleScenicList() ?: emptyList()
    }

    // 加载打卡点列表（用于对话框）
    fun loadSpotList(scenicAreaId: String) {
        // The number is taken before launching, so each call owns a distinct ticket that its
        // callbacks compare against the latest one.
        val request = ++spotListRequest
        viewModelScope.launch {
            _spotDialogIsLoading.value = true
            repository.scenicSpotListAll(scenicAreaId)
                .asResult()
                .handleResultWithData(
                    onReLogin = { },
                    onSuccess = { response ->
                        if (request == spotListRequest) {
                            // Only the newest request writes: picking scenic A then B gives
                            // tickets 1 and 2, so if A's response arrives last, 1 != 2 and it is
                            // dropped.
                            _spotDialogList.value = response.list
                            _spotList.value = response.list
                            _spotDialogCanLoadMore.value = false
                            // Loading is cleared only by the newest request, so an older request
                            // finishing cannot hide the spinner of a newer one still loading.
                            _spotDialogIsLoading.value = false
                        }
                    },
                    onErrorCallback = { if (request == spotListRequest) _spotDialogIsLoading.value = false },
                )
        }
    }

    // 景区选择（单选）：切换景区时清空已选打卡点，因为原打卡点已不属于新景区
    fun selectScenic(scenic: ScenicInfo) {
        // Clears spot selection and both lists before loading, so spots of the previous scenic
        // never show under the new one.
        _selectedScenic.value = scenic
        _scenicDropdownExpanded.value = false
        _selectedSpotIds.value = emptySet()
        _spotList.value = emptyList()
        _spotDialogList.value = emptyList()  // 清空对话框列表，强制重新加载
        // 加载打卡点列表
        loadSpotList(scenic.id.toString())
    }

    // 打卡点选择
    fun toggleSpotSelection(spotId: Long) {
        // Builds a new set rather than mutating the current one; reassigning the same instance
        // would compare equal and the StateFlow would not emit.
        val currentSet = _selectedSpotIds.value.toMutableSet()
        if (currentSet.contains(spotId)) {
            currentSet.remove(spotId)
        } else {
            currentSet.add(spotId)
        }
        _selectedSpotIds.value = currentSet
    }

    // 保存项目（调用编辑接口）
    fun saveProject() {
        // 验证必填项
        if (_projectName.value.isBlank()) {
            // Checks run in order and stop at the first failure, showing a single toast.
            Toaster.show("请输入项目名称")
            return
        }
        if (_projectDescription.value.isBlank()) {
            Toaster.show("请输入项目简介")
            return
        }
        if (selectedScenic.value == null) {
            Toaster.show("请选择景区")
            return
        }
        if (_selectedSpotIds.value.isEmpty()) {
            Toaster.show("请至少选择一个打卡点")
            return
        }
        // The discount field is sent as price and must be positive; blank text counts as 0.
        val price = _discountPrice.value.toDoubleOrNull() ?: 0.0
        if (price <= 0) {
            Toaster.show("优惠价格必须大于0")
            return
        }
        val otPrice = _projectPrice.value.toDoubleOrNull() ?: 0.0
        if (otPrice <= 0) {
            Toaster.show("项目价格必须大于0")
            return
        }
        // Deposit is optional: blank or invalid text becomes 0.0 and is sent as "0.00".
        val deposit = _deposit.value.toDoubleOrNull() ?: 0.0

        // The request copies type, covers, labels and counts from the fetched detail, so saving
        // needs loadProjectDetail to have succeeded; with projectId 0 it never loads and saving
        // stops here.
        val detail = originalProjectDetail
        if (detail == null) {
            Toaster.show("项目数据未加载完成，请稍后再试")
            return
        }

        // 摄影师 uid_2 列表
        val photogList = detail.photogList ?: emptyList()
        val photogUidList = photogList.map { it.getPhotogUid() }

        // 构建编辑接口请求参数（未修改的字段使用原始数据填充）
        val request = ProjectCreateRequest(
            id = projectId,
            type = detail.type,
            scenicId = selectedScenic.value!!.id,
            name = _projectName.value,
            price = "%.2f".format(price),
            otPrice = "%.2f".format(otPrice),
            coverProject = detail.coverProject,
            coverCarousel = detail.coverCarousel ?: emptyList(),
            description = _projectDescription.value,
            status = if (_projectStatus.value) 1 else 0,
            attrLabel = detail.attrLabel ?: emptyList(),
            extra = ProjectExtra(
                priceDeposit = "%.2f".format(deposit),
                materialNum = detail.materialNum,
                photoNum = detail.photoNum,
                videoNum = detail.videoNum,
                scenicSpotId = _selectedSpotIds.value.toList(),
                photogUid = photogUidList,
            )
        )

        // 调用编辑接口，成功后返回上一页
        viewModelScope.launch {
            // Each callback below hides the loading shown here; only success shows a toast and
            // leaves the page.
            showLoading()
            repository.editProject(request)
                .asResult()
                .handleResultWithData(
                    onReLogin = { hideLoading() },
                    onSuccess = { _ ->
                        Toaster.show("项目更新成功")
                        hideLoading()
                        // 返回时传入刷新标记
                        navigateBack(mapOf("refresh" to true))
                    },
                    onErrorCallback = {
                        hideLoading()
                    }
                )
        }
    }

}
