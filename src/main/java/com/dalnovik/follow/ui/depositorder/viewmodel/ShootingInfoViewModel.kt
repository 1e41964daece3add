/*
 * Loads one order's shooting detail for the current store and exposes it as page state. Route
 * arguments come from SavedStateHandle once, at construction. The init block calls loadDetail,
 * which checks those arguments and the store id from appStore, then collects the repository flow
 * on viewModelScope. A successful response with data becomes a ShootingInfoUiState in _data.
 * isLoading starts true and is cleared on an early return, on Success, on Error, or when the flow
 * throws.
 */
package com.dalnovik.follow.ui.depositorder.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.Result
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.ui.depositorder.view.MediaItemUiState
import com.dalnovik.follow.ui.depositorder.view.RatingItemUiState
import com.dalnovik.follow.ui.depositorder.view.ShootingInfoUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 拍摄信息查看页 ViewModel
 *
 * 接口：门店拍摄资料详情
 */
class ShootingInfoViewModel(
    navigator: AppNavigator,
    appState: AppState,
    savedStateHandle: SavedStateHandle,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource
) : BaseViewModel(navigator, appState) {

    // 路由参数
    private val orderNumber: String = savedStateHandle["orderNumber"] ?: ""
    /**
     * The value is read as a String and parsed, so "12" becomes 12. A missing or non-numeric value
     * ("abc") becomes 0, which loadDetail rejects.
     */
    private val scenicSpotId: Int = savedStateHandle.get<String>("scenicSpotId")?.toIntOrNull() ?: 0
    private val photogUid: Int = savedStateHandle.get<String>("photogUid")?.toIntOrNull() ?: 0

    // ─── 页面 UiState ─────────────────────────────────────────────

    private val _data = MutableStateFlow<ShootingInfoUiState?>(null)
    /**
     * Stays null until a successful response carries data. A business failure or an empty body
     * leaves it null.
     */
    val data: StateFlow<ShootingInfoUiState?> = _data.asStateFlow()

    /**
     * Starts true so the page shows loading before the first load finishes.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // ─── 初始化时自动加载 ─────────────────────────────────────────

    init {
        // Property initializers and init run in textual order, so the route fields and both flows
        // above must stay declared before this block.
        loadDetail()
    }

    // ─── 加载详情 ─────────────────────────────────────────────────

    fun loadDetail() {
        // Any missing or non-positive route argument ends the load here. isLoading is cleared so
        // the page does not spin forever, and data stays null.
        if (orderNumber.isEmpty() || scenicSpotId <= 0 || photogUid <= 0) {
            _isLoading.value = false
            return
        }

        // The store id comes from local app storage, keyed by the current scenic id, not from the
        // route.
        val store = appStore.getCurrentStoreId(
            appStore.getCurrentScenicId()
        )

        // A store id of 0 or below is treated as no store, and the load ends.
        if (store <= 0) {
            _isLoading.value = false
            return
        }

        // Setting this back to true means a repeated call, such as a retry, shows loading again.
        _isLoading.value = true

        // flowOn moves upstream work to IO, asResult wraps emissions in Result, and launchIn ties
        // collection to the ViewModel's lifetime.
        repository.storeOrderShootingDetail(
            storeId = store,
            scenicSpotId = scenicSpotId,
            photogUid = photogUid,
            orderNumber = orderNumber
        )
            .flowOn(Dispatchers.IO)
            .asResult()
            .onEach {
                when (it) {
                    is Result.Success -> {
                        val response = it.data
                        // A transport success can still be a business failure. Then _data is left
                        // untouched, but loading is still cleared below.
                        if (response != null && response.isSucceeded() && response.data != null) {
                            val detail = response.data!!

                            // ① 构建评分项列表（从 order_comment 中提取）
                            val comment = detail.order_comment
                            // Builds five rating rows in a fixed order, each star count turned
                            // into a Float (4 becomes 4.0f). With no order comment, the list is
                            // empty.
                            val scoreItems = if (comment != null) {
                                buildList {
                                    add(RatingItemUiState("拍摄结果满意度", comment.star_shooting.toFloat()))
                                    add(RatingItemUiState("服务态度满意度", comment.star_service.toFloat()))
                                    add(RatingItemUiState("相机满意度", comment.star_camera.toFloat()))
                                    add(RatingItemUiState("景区满意度", comment.star_scenery.toFloat()))
                                    add(RatingItemUiState("修图满意度", comment.star_retouching.toFloat()))
                                }
                            } else {
                                emptyList()
                            }

                            // ② 评语
                            val evaluateContent = comment?.content ?: ""

                            // ③ 拍摄原片列表
                            val originalList = detail.material_list?.map { item ->
                                MediaItemUiState(
                                    url = item.file_url.ifEmpty { item.cover_url },
                                    isVideo = item.file_type == 1
                                )
                            } ?: emptyList()

                            // ④ 跟片成片列表
                            val finishList = detail.complete_list?.map { item ->
                                MediaItemUiState(
                                    url = item.file_url.ifEmpty { item.cover_url },
                                    isVideo = item.file_type == 1
                                )
                            } ?: emptyList()

                            // For each media item, file_url is used, or cover_url when file_url is
                            // empty. Only these URLs reach the UI lists.
                            _data.value = ShootingInfoUiState(
                                pointName = detail.scenic_spot_name,
                                pointTag = detail.order_type_name,
                                ratings = scoreItems,
                                evaluation = evaluateContent,
                                negativeList = originalList.map { it.url },
                                finalList = finishList.map { it.url }
                            )
                        }
                        // Runs for every Success, whether or not data was produced.
                        _isLoading.value = false
                    }
                    is Result.Error -> {
                        // Shows the exception message, or the fallback text when the message is
                        // null.
                        Toaster.show(it.exception?.message ?: "加载失败")
                        _isLoading.value = false
                    }
                    else -> {}
                }
            }
            .catch { _isLoading.value = false }
            .launchIn(viewModelScope)
    }
}
