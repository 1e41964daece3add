/*
 * Loads one wild report's detail into a single state flow and drives the screen's actions from it.
 * load fetches once per id unless forced. share and toSupplement both need a positive serverId on
 * the loaded record. The isLoading and isSharing flags block overlapping requests, and every state
 * change uses copy so only the touched fields change.
 */
package com.dalnovik.follow.ui.wildreport.viewmodel

import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.share.wechat.WechatShareClient
import com.dalnovik.follow.ui.wildreport.model.toDetail
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class WildReportDetailViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val wechatShareClient: WechatShareClient,
) : BaseViewModel(navigator, appState) {
    private val _uiState = MutableStateFlow(
        WildReportDetailUiState(detail = null, isLoading = false, isSharing = false)
    )

    val uiState: StateFlow<WildReportDetailUiState> = _uiState.asStateFlow()

    fun load(id: Int, force: Boolean = false) {
        // Skips when id is not positive, a load is in flight, or a detail already exists and force
        // is false; e.g. load(5) after a success does nothing, while load(5, true) refetches.
        if (id <= 0 || _uiState.value.isLoading || (!force && _uiState.value.detail != null)) return
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            runCatching {
                repository.getWildReportDetail(id)
                    .flowOn(Dispatchers.IO)
                    .awaitData()
                    .toDetail()
            }.onSuccess { detail ->
                _uiState.value = _uiState.value.copy(
                    detail = detail,
                    isLoading = false,
                )
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                // Cancellation is rethrown above so a cancelled scope shows no toast; any other
                // failure clears only isLoading and keeps any earlier detail.
                _uiState.value = _uiState.value.copy(isLoading = false)
                Toaster.show(throwable.message ?: "获取举报详情失败")
            }
        }
    }

    fun share() {
        val serverId = _uiState.value.detail?.record?.serverId
        // A missing detail or an unsynced record (serverId null, zero or negative) cannot be
        // shared, so a toast explains why.
        if (serverId == null || serverId <= 0) {
            Toaster.show("当前举报暂未同步到服务器，无法分享")
            return
        }
        // This check comes after the serverId test, so a repeated tap while a share runs returns
        // silently.
        if (_uiState.value.isSharing) return

        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isSharing = true)
            showLoading()
            try {
                // Share data is fetched by id through the lambda, and the result is turned into
                // the toast text below.
                val result = executeWildReportShare(
                    serverId,
                    { id -> repository.getWildReportShare(id).awaitData() },
                    wechatShareClient,
                )
                Toaster.show(result.toWildReportShareMessage())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Toaster.show(e.message ?: "微信分享失败")
            } finally {
                // finally undoes showLoading and resets isSharing on success, error or
                // cancellation, so a later share() can run.
                hideLoading()
                _uiState.value = _uiState.value.copy(isSharing = false)
            }
        }
    }

    fun toRiskMap() = toPage("wild_report/risk_map")

    fun toSupplement() {
        val serverId = _uiState.value.detail?.record?.serverId
        if (serverId != null && serverId > 0) {
            // Builds the route by putting in the id, e.g. serverId 42 gives
            // wild_report/supplement/42.
            toPage("wild_report/supplement/{id}".replace("{id}", serverId.toString()))
        } else {
            Toaster.show("当前举报暂未同步到服务器，无法补充证据")
        }
    }
}
