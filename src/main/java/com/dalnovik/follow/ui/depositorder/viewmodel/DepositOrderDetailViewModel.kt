/*
 * Loads one deposit order's detail for the saved order number and current store, turns it into
 * screen state, and sends refund requests for that order. The init block calls loadDetail, which
 * gets the store id from AppStoreDataSource, keeps it in currentStoreId, and collects the
 * repository flow on IO. Success fills detail, and success, error and thrown exceptions all clear
 * isLoading. toUiState and its helpers turn raw fields into colours, a masked phone, pack tags and
 * shooting rows. requestRefund reads currentStoreId, so it only sends a request after loadDetail
 * has found a valid store.
 */
package com.dalnovik.follow.ui.depositorder.viewmodel

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.request.StoreOrderRefundRequest
import com.dalnovik.follow.network.model.response.ProjectInfo
import com.dalnovik.follow.network.model.response.ShootingListItem
import com.dalnovik.follow.network.model.response.StoreOrderDetailData
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.Result
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.depositorder.view.DepositOrderDetailUiState
import com.dalnovik.follow.ui.depositorder.view.ShootingLocationUiState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 存修订单详情页 ViewModel
 *
 * 输入参数:
 * - orderNumber
 *
 * 输出流:
 * - detail
 * - isLoading
 */
class DepositOrderDetailViewModel(
    navigator: AppNavigator,
    appState: AppState,
    savedStateHandle: SavedStateHandle,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
) : BaseViewModel(navigator, appState) {

    /**
     * A missing argument becomes an empty string, which loadDetail treats as nothing to load.
     */
    private val orderNumber: String = savedStateHandle["orderNumber"] ?: ""

    /**
     * Stays null until a response with isSucceeded true and non-null data arrives; a failed reload
     * leaves the previous value in place.
     */
    private val _detail = MutableStateFlow<DepositOrderDetailUiState?>(null)
    val detail: StateFlow<DepositOrderDetailUiState?> = _detail.asStateFlow()

    /**
     * Starts true so the screen shows loading before init's request; every early return in
     * loadDetail sets it false.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * loadDetail sets this before the request goes out, even if that request later fails;
     * requestRefund refuses to run while it is zero or less.
     */
    private var currentStoreId = 0

    init {
        loadDetail()
    }

    // ─── 加载详情 ────────────────────────────────────────────────────────────────

    fun loadDetail() {
        if (orderNumber.isEmpty()) {
            _isLoading.value = false
            return
        }
        val scenicId = appStore.currentScenicId
        val storeId = appStore.getCurrentStoreId(scenicId)
        // A store id of zero or less means no store is set for the current scenic id, so no
        // request is made.
        if (storeId <= 0) {
            _isLoading.value = false
            return
        }
        currentStoreId = storeId
        _isLoading.value = true
        // Each call starts its own collection in viewModelScope, which lives as long as the
        // ViewModel.
        repository.storeOrderDetail(storeId = storeId, orderNumber = orderNumber)
            .flowOn(Dispatchers.IO)
            .asResult()
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        val resp = result.data
                        // A server-level failure leaves detail unchanged and shows no message;
                        // only loading is cleared.
                        if (resp?.isSucceeded == true && resp.data != null) {
                            _detail.value = toUiState(resp.data!!)
                        }
                        _isLoading.value = false
                    }
                    is Result.Error -> {
                        // Shows the exception message, or a generic load-failure text when there
                        // is none.
                        Toaster.show(result.exception?.message ?: "加载失败")
                        _isLoading.value = false
                    }
                    // The Loading emission is ignored because isLoading was already set true
                    // above.
                    Result.Loading -> {}
                }
            }
            .catch { _isLoading.value = false }
            .launchIn(viewModelScope)
    }

    private fun toUiState(data: StoreOrderDetailData): DepositOrderDetailUiState {
        // Order statuses 20 and 30 get their own colour pairs and any other status a grey pair;
        // the first colour of each pair goes to statusFg, the second to statusBg.
        val (statusFg, statusBg) = when (data.order_status) {
            20 -> Color(0xFFEFF6FF) to Color(0xFF0073FF)
            30 -> Color(0xFFE8F8F0) to Color(0xFF27AE60)
            else -> Color(0xFFF3F4F6) to Color(0xFF6B7280)
        }
        val phone = data.phone
        // A number of seven characters or more keeps its first three and last four, e.g.
        // 13800001234 becomes 138****1234; a shorter one is shown unmasked.
        val maskedPhone = if (phone.length >= 7) "${phone.take(3)}****${phone.takeLast(4)}" else phone

        val projectInfo = data.multi_travel?.project_info
        // Without project info both tag lists are empty.
        val (packTags, totalPackTags) = if (projectInfo == null) {
            emptyList<String>() to emptyList<String>()
        } else {
            buildPackTags(projectInfo) to buildProjectTotalPackTags(projectInfo)
        }

        // An empty pay_time or complete_time displays as "--", and a missing shooting list becomes
        // an empty list.
        return DepositOrderDetailUiState(
            orderNumber = data.order_number,
            orderTime = data.created_at,
            productName = data.project_name,
            payAmount = data.actual_pay_amount,
            payTime = data.pay_time.ifEmpty { "--" },
            deliveryTime = data.complete_time.ifEmpty { "--" },
            userId = data.user_id.toString(),
            phoneMasked = maskedPhone,
            phone = data.phone,
            statusText = data.order_status_name,
            statusFg = statusFg,
            statusBg = statusBg,
            packTags = packTags,
            projectTotalPackTags = totalPackTags,
            shootingList = data.multi_travel?.shooting_list?.map { item ->
                toShootingUiState(item)
            } ?: emptyList(),
        )
    }

    private fun buildPackTags(projectInfo: ProjectInfo): List<String> {
        val tags = mutableListOf<String>()
        // These are per-spot counts; a zero or negative count adds no tag, so the list may be
        // empty.
        if (projectInfo.single_spot_photo_num > 0) tags.add("${projectInfo.single_spot_photo_num}张精修")
        if (projectInfo.single_spot_video_num > 0) tags.add("${projectInfo.single_spot_video_num}条精剪视频")
        if (projectInfo.single_spot_material_num > 0) tags.add("${projectInfo.single_spot_material_num}张底片")
        return tags
    }

    private fun buildProjectTotalPackTags(projectInfo: ProjectInfo): List<String> {
        // A settle_spot_num of zero or less counts as one spot, e.g. 5 photos with 3 settled spots
        // give "15张精修", and with 0 spots "5张精修".
        val multiplier = projectInfo.settle_spot_num.takeIf { it > 0 } ?: 1
        val photoTotal = projectInfo.single_spot_photo_num * multiplier
        val videoTotal = projectInfo.single_spot_video_num * multiplier
        val materialTotal = projectInfo.single_spot_material_num * multiplier
        val tags = mutableListOf<String>()
        if (photoTotal > 0) tags.add("${photoTotal}张精修")
        if (videoTotal > 0) tags.add("${videoTotal}条精剪视频")
        if (materialTotal > 0) tags.add("${materialTotal}张底片")
        return tags
    }

    private fun toShootingUiState(item: ShootingListItem): ShootingLocationUiState {
        // Falls back to the staff name when the spot name is empty.
        val spotName = item.scenic_spot_name.ifEmpty { item.staff_name }
        // Prefers start_avg, then start, and shows 0 when both are null.
        val rating = item.start_avg ?: item.start ?: 0f
        // Statuses 1 and 2 have their own colours and labels; any other value gets grey and the
        // unknown label.
        val (priceFg: Color, statusBg: Color) = when (item.status) {
            1 -> Color(0xFFFFF0E2) to Color(0xFFFF7B00)
            2 -> Color(0xFFF0FDF4) to Color(0xFF10B981)
            else -> Color(0xFFF3F4F6) to Color(0xFF6B7280)
        }
        val statusText = when (item.status) {
            1 -> "待拍摄"
            2 -> "已拍摄"
            else -> "未知"
        }
        // The strong colour of each pair is the label's text, the light one its background.
        return ShootingLocationUiState(
            scenicSpotId = item.scenic_spot_id,
            photogUid = item.photog_uid,
            name = spotName,
            statusLabel = statusText,
            statusColor = statusBg,
            statusBgColor = priceFg,
            photographer = item.photog_name,
            rating = rating,
        )
    }

    // ─── 退款申请 ────────────────────────────────────────────────────────────────

    fun requestRefund(
        orderNumber: String,
        refundType: Int,
        refundAmount: String,
        refundReason: String,
        onSuccess: () -> Unit,
    ) {
        // Only loadDetail sets currentStoreId, so a refund requested before a store is resolved
        // stops here with a toast.
        if (currentStoreId <= 0) {
            Toaster.show("店铺信息异常")
            return
        }
        // Uses the orderNumber argument rather than the one from the saved state.
        val request = StoreOrderRefundRequest(
            currentStoreId,
            orderNumber,
            refundType,
            refundAmount,
            refundReason,
        )
        repository.storeOrderRefund(request)
            .flowOn(Dispatchers.IO)
            .asResult()
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        val resp = result.data
                        // onSuccess runs only when the server reports success; a non-success
                        // response shows its message or a generic refund-failure text.
                        if (resp?.isSucceeded == true) {
                            Toaster.show("退款成功")
                            onSuccess()
                        } else {
                            Toaster.show(resp?.message ?: "退款失败")
                        }
                    }
                    is Result.Error -> Toaster.show(result.exception?.message ?: "退款失败")
                    Result.Loading -> {}
                }
            }
            .catch { }
            .launchIn(viewModelScope)
    }
}
