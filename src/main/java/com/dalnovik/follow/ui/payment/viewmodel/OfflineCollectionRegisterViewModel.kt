/*
 * Runs a form that registers an offline collection. The user types an amount and picks a pay
 * method; submit sends a registration request and, if it succeeds, a second request for today's
 * statistics that fills in a success summary. All screen data lives in one state flow that is
 * replaced through copy, and each edit clears the message and any earlier summary. The submitting
 * flag and the loading overlay cover both requests: the registration's completion ends loading
 * only when registration did not succeed, and otherwise the statistics request ends it.
 */
package com.dalnovik.follow.ui.payment.viewmodel

import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.OfflineCollectionMoney
import com.dalnovik.follow.network.model.response.OfflineCollectionRegisterRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import com.dalnovik.follow.utils.MMKVUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class OfflineCollectionRegisterViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
) : BaseViewModel(navigator, appState) {

    /**
     * The starting state is built once, at construction, so the operator, store and scenic names
     * keep the values read then.
     */
    private val _state = MutableStateFlow(initialRegisterState())
    val state: StateFlow<OfflineCollectionRegisterState> = _state

    /**
     * Both completion callbacks lead here. The early return means that a call made when nothing is
     * submitting leaves the state alone and does not call hideLoading.
     */
    fun finishRegistrationLoading() {
        if (!_state.value.submitting) return
        _state.update { it.copy(submitting = false) }
        hideLoading()
    }

    fun clearMessage() = _state.update { it.copy(message = null) }

    fun openRegisteredDay() {
        // Does nothing until a registration has set successDate. That value fills the date segment
        // of the daily page route.
        val date = _state.value.successDate ?: return
        _state.update { it.copy(message = null) }
        toPage("payment/offline_collection_daily/{date}".replace("{date}", date))
    }

    /**
     * Clears the amount and the success summary for the next entry, but keeps the chosen
     * payMethod.
     */
    fun continueRegistration() {
        _state.update {
            it.copy(
                amount = "",
                message = null,
                successDate = null,
                successAmount = null,
                todayTotalAmount = null,
                todayPendingAmount = null,
            )
        }
    }

    fun updateAmount(value: String) {
        // Accepts up to five integer digits, with an optional dot and up to two decimals. The
        // empty string, "12." and "99999.99" pass, while "123456" and "1.234" are ignored and
        // leave the state unchanged.
        if (value.matches(Regex("""\d{0,5}(\.\d{0,2})?"""))) {
            _state.update {
                it.copy(
                    amount = value,
                    message = null,
                    successDate = null,
                    successAmount = null,
                    todayTotalAmount = null,
                    todayPendingAmount = null,
                )
            }
        }
    }

    fun selectPayMethod(value: Int) {
        _state.update {
            it.copy(
                payMethod = value,
                message = null,
                successDate = null,
                successAmount = null,
                todayTotalAmount = null,
                todayPendingAmount = null,
            )
        }
    }

    fun submit() {
        val current = _state.value
        // Blocks a second submission while requests are in flight.
        if (current.submitting) return
        val amountFen = OfflineCollectionMoney.parseFen(current.amount)
        val scenicId = appStore.getCurrentScenicId().toIntOrNull()
        // Stops before any request if the amount does not parse or the scenic id is not a positive
        // integer. When both checks fail, the amount message is the one shown.
        if (amountFen == null || scenicId == null || scenicId <= 0) {
            _state.update {
                it.copy(
                    message = if (amountFen == null) "请输入0.01～99,999.99元的有效金额" else "请先选择景区",
                )
            }
            return
        }
        // Once registration succeeds, the summary request is the one that ends the loading state.
        var registered = false
        // The callbacks capture registered, and onSuccess sets it before onComplete reads it. This
        // keeps loading active across the follow-up statistics call.
        repository.offlineCollectionRegister(
            OfflineCollectionRegisterRequest(
                scenicId,
                OfflineCollectionMoney.apiAmount(amountFen),
                current.payMethod,
            )
        ).asResult().handleResultWithData(
            false,
            onLoading = {
                _state.update { it.copy(submitting = true, message = null) }
                showLoading()
            },
            onSuccess = { registeredResponse ->
                registered = true
                loadRegistrationSummary(
                    scenicId,
                    registeredResponse.createdAt.take(10),
                    registeredResponse.amount,
                )
            },
            onFailure = { msg, _ ->
                _state.update { it.copy(message = msg.ifBlank { "登记失败，请重试" }) }
            },
            onComplete = {
                if (!registered) finishRegistrationLoading()
            },
        )
    }

    /**
     * Either way, the user sees a success message, because the registration is already stored.
     * When statistics fail, the two today amounts stay as they were in the state.
     */
    private fun loadRegistrationSummary(scenicId: Int, businessDate: String, amount: String) {
        repository.offlineCollectionStatistics(scenicId).asResult().handleResultWithData(
            false,
            onSuccess = { statistics ->
                _state.update {
                    it.copy(
                        message = "登记成功",
                        successDate = statistics.today.date.ifBlank { businessDate },
                        successAmount = amount,
                        todayTotalAmount = statistics.today.totalAmount,
                        todayPendingAmount = statistics.today.unpaidAmount,
                    )
                }
            },
            onFailure = { _, _ ->
                _state.update {
                    it.copy(
                        message = "登记成功",
                        successDate = businessDate,
                        successAmount = amount,
                    )
                }
            },
            onComplete = ::finishRegistrationLoading,
        )
    }

    private fun initialRegisterState(): OfflineCollectionRegisterState {
        val currentScenicId = appStore.getCurrentScenicId()
        // The store name comes from the store that matches the current store id, then the first
        // store listed, then "-". The same holds when no permission list is stored.
        val stores = (appStore.getRolePermissionList() ?: emptyList()).flatMap { it.store }
        val currentStoreId = appStore.getCurrentStoreId(currentScenicId)
        val storeName = stores.firstOrNull { it.id == currentStoreId }?.name
            ?: stores.firstOrNull()?.name ?: "-"
        // Takes the first non-blank of the three saved names, and falls back to "-".
        val operatorName = MMKVUtils.getString("key_in_real_name")
            .ifBlank { MMKVUtils.getString("key_in_user_name") }
            .ifBlank { MMKVUtils.getString("key_in_account_display_name") }
            .ifBlank { "-" }
        val scenicName = appStore.getCurrentScenicName().ifBlank { "-" }
        return OfflineCollectionRegisterState(
            "",
            2,
            false,
            null,
            null,
            null,
            null,
            null,
            operatorName,
            storeName,
            scenicName,
        )
    }
}
