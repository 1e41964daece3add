/*
 * Keeps the points-redemption screen in one StateFlow and fills it from three network calls. The
 * overview call sets the withdrawable balance. The paged list call fills the records. The apply
 * call checks the typed amount against that balance before it submits. Creating the view model
 * starts the overview load and the first-page list load. Input clamping and the apply check both
 * read withdrawnPoints, which stays 0 until an overview has loaded.
 */
package com.dalnovik.follow.ui.points.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.request.PointWithdrawApplyRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class PointsRedemptionViewModel(
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    navigator: AppNavigator,
    appState: AppState,
): BaseViewModel(navigator, appState) {

    private val _uiState = MutableStateFlow(
        PointsRedemptionUiState(null, false, 0, "", emptyList(), 1, true, false, false)
    )
    val uiState: StateFlow<PointsRedemptionUiState> = _uiState

    init {
        refreshOverview()
        refreshWithdrawList(true)
    }

    fun updatePointsInput(points: String) {
        // Text that is empty or not a number counts as 0, and amounts above the balance are
        // capped. For example, typing "500" with 300 withdrawable stores "300".
        var pointsCount = points.toIntOrNull() ?: 0
        if (pointsCount > _uiState.value.withdrawnPoints) {
            pointsCount = _uiState.value.withdrawnPoints
        }
        // Empty text stays empty so the field can be cleared, while text like "abc" becomes "0".
        val finalValue = if (pointsCount == 0 && points.isEmpty()) "" else pointsCount.toString()
        _uiState.update { it.copy(pointsInput = finalValue) }
    }

    fun withdrawAll() {
        // Copies the whole balance into the input directly, without going through
        // updatePointsInput.
        val withdrawnPoints = _uiState.value.withdrawnPoints
        _uiState.update { it.copy(pointsInput = withdrawnPoints.toString()) }
    }

    fun refreshOverview() {
        // If the stored user id does not parse as an integer, nothing runs and overviewLoading is
        // never set.
        appStore.userId.toIntOrNull()?.let { memberId ->
            _uiState.update { it.copy(overviewLoading = true) }
            repository.pointOverview(memberId)
                .asResult()
                .handleResultWithData(
                    onSuccess = { data ->
                        _uiState.update {
                            it.copy(
                                overview = data,
                                overviewLoading = false,
                                withdrawnPoints = data.withdrawn_points
                            )
                        }
                    },
                    onError = { _, _ ->
                        _uiState.update { it.copy(overviewLoading = false) }
                    }
                )
        }
    }

    fun onBack() = navigateBack()

    /** Reloads the overview and the first page of records (pull to refresh). */
    fun refreshAll() {
        refreshOverview()
        refreshWithdrawList(true)
    }

    /** The same reload, run when a page sends back "needRefresh". */
    fun silentRefresh() = refreshAll()

    fun refreshWithdrawList(reset: Boolean = true) {
        loadWithdrawList(reset)
    }

    fun loadMoreWithdrawList() {
        val state = _uiState.value
        // Stops overlapping requests and requests past the last page. The refresh paths skip this
        // guard and always reload page 1.
        if (state.withdrawLoading || !state.withdrawHasMore) return
        loadWithdrawList(false)
    }

    fun applyWithdraw() {
        val value = _uiState.value.pointsInput.toIntOrNull() ?: 0
        if (value <= 0) {
            Toaster.show("请输入提现积分")
            return
        }
        // The balance may have been refreshed lower since the amount was entered, so it is checked
        // again here.
        if (value > _uiState.value.withdrawnPoints) {
            Toaster.show("提现积分不能大于可提现积分")
            return
        }
        // Each callback below calls hideLoading, so the indicator is cleared whether the request
        // succeeds or fails.
        showLoading()
        repository.pointWithdrawApply(PointWithdrawApplyRequest(value, "积分提现申请"))
            .asResult()
            .handleResultWithData(
                onSuccess = {
                    hideLoading()
                    Toaster.show("提现申请成功")
                    _uiState.update {
                        // Clearing the input and then reloading both the overview and the list
                        // shows the new balance and the new record.
                        it.copy(
                            pointsInput = ""
                        )
                    }
                    refreshOverview()
                    refreshWithdrawList(true)
                },
                onError = { _, throwable ->
                    hideLoading()
                    Toaster.show(throwable?.message ?: "提现申请失败")
                }
            )
    }

    /**
     * Reset restarts at page 1 and replaces the list. Otherwise it fetches the stored withdrawPage
     * and appends. withdrawRefreshing stays true only while a reset request is in flight.
     */
    private fun loadWithdrawList(reset: Boolean) {
        // After page 1 loads, withdrawPage holds 2, so the next load-more requests page 2.
        val targetPage = if (reset) 1 else _uiState.value.withdrawPage
        _uiState.update { it.copy(withdrawPage = targetPage, withdrawLoading = true, withdrawRefreshing = reset) }
        repository.pointWithdrawList(targetPage)
            .asResult()
            .handleResultWithData(
                onSuccess = { data ->
                    val mergedList = if (reset) data.list else _uiState.value.withdrawRecords + data.list
                    val hasMore = mergedList.size < data.total
                    // Only advance the page when this request returned records
                    val nextPage = if (data.list.isNotEmpty()) targetPage + 1 else targetPage
                    _uiState.update {
                        it.copy(
                            withdrawRecords = mergedList,
                            withdrawPage = nextPage,
                            withdrawHasMore = hasMore,
                            withdrawLoading = false,
                            withdrawRefreshing = false
                        )
                    }
                },
                onError = { _, _ ->
                    _uiState.update { it.copy(withdrawLoading = false, withdrawRefreshing = false) }
                }
            )
    }
}
