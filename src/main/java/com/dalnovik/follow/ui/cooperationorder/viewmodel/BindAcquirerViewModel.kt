/*
 * Loads the invite info for one sales user and lets the current user accept binding to them with a
 * commission rate. initSaleUserId stores the id, clears earlier state and starts the load.
 * updateCommissionRateDraft keeps the rate text as the user types, and acceptBind checks that text
 * and submits it. On success, acceptBind goes back with a refresh flag. Errors from both requests
 * go to handleBindError: an already-bound message only sets isAlreadyBound and keeps the screen
 * open, while any other error leaves it.
 */
package com.dalnovik.follow.ui.cooperationorder.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.entity.SaleUserInviteInfoResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@StabilityInferred(parameters = 0)
class BindAcquirerViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
) : BaseViewModel(navigator, appState) {

    /**
     * Zero means no id is set yet; loadInviteInfo and acceptBind both stop on ids of zero or
     * below.
     */
    private var saleUserId: Int = 0

    private val _inviteInfo = MutableStateFlow<SaleUserInviteInfoResponse?>(null)
    val inviteInfo = _inviteInfo.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()
    private val _isAlreadyBound = MutableStateFlow(false)
    val isAlreadyBound = _isAlreadyBound.asStateFlow()

    private val _commissionRateDraft = MutableStateFlow("")
    val commissionRateDraft = _commissionRateDraft.asStateFlow()

    fun initSaleUserId(saleUserId: Int) {
        // Skips the reload when this id already has info loaded or is known to be bound, so
        // calling it again with the same id does not fetch twice.
        if (this.saleUserId == saleUserId && (_inviteInfo.value != null || _isAlreadyBound.value)) {
            return
        }
        this.saleUserId = saleUserId
        _isAlreadyBound.value = false
        _commissionRateDraft.value = ""
        loadInviteInfo()
    }

    fun updateCommissionRateDraft(text: String) {
        // Keeps up to three digits, so "1a2.5%" becomes "125"; acceptBind later rejects that value
        // as over 100.
        _commissionRateDraft.value = text.filter { it.isDigit() }.take(3)
    }

    private fun loadInviteInfo() {
        if (saleUserId <= 0) {
            Toaster.show("获客员信息无效")
            navigateBack()
            return
        }

        // This flag tracks only the invite-info load, while acceptBind uses the base loader.
        _isLoading.value = true

        handleResultWithData(
            repository.saleUserInviteInfo(saleUserId.toString()).asResult(),
            false,
            onResultSuccess = { info ->
                // Fall back to the requested id when the response carries no valid one
                val normalized = info.copy(
                    saleUserId = info.saleUserId.takeIf { it > 0 } ?: saleUserId,
                )
                _inviteInfo.value = normalized
                if (info.isBound) {
                    // The flag is only set here; initSaleUserId clears it when it switches to a
                    // new id.
                    _isAlreadyBound.value = true
                }
            },
            onError = { message, _ ->
                handleBindError(message.ifBlank { "获取邀请信息失败" })
            },
            onFinally = {
                _isLoading.value = false
            },
        )
    }

    fun acceptBind() {
        if (saleUserId <= 0) return
        if (_isAlreadyBound.value) return
        // The draft holds only digits, so null here means the draft is empty.
        val commissionRate = _commissionRateDraft.value.trim().toIntOrNull()
        if (commissionRate == null) {
            Toaster.show("请输入分账比例")
            return
        }
        // Three digits allow values up to 999, so values from 101 upward are caught here.
        if (commissionRate !in 0..100) {
            Toaster.show("分账比例需在0到100之间")
            return
        }
        showLoading()
        handleResultWithData(
            repository.saleUserAcceptBind(saleUserId, commissionRate).asResult(),
            false,
            onResultSuccess = { _ ->
                Toaster.show("绑定成功")
                navigateBack(mapOf("refresh" to true))
            },
            onError = { message, _ ->
                handleBindError(message.ifBlank { "绑定失败" })
            },
            onFinally = {
                hideLoading()
            },
        )
    }

    /**
     * Sets the bound flag when the message contains 已绑定; for any other message it navigates back.
     */
    private fun handleBindError(message: String) {
        Toaster.show(message)
        if (isAlreadyBoundMessage(message)) {
            _isAlreadyBound.value = true
        } else {
            navigateBack()
        }
    }

    private fun isAlreadyBoundMessage(message: String): Boolean {
        return message.contains("已绑定")
    }
}
