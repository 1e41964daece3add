/*
 * Holds and refreshes the offline-collection home screen state: refresh loads statistics for the
 * current scenic id into a StateFlow, and the open functions navigate using dates from the last
 * loaded statistics. The loading flag, set in onStart and cleared in onCompleted, stops
 * overlapping refreshes.
 */
package com.dalnovik.follow.ui.payment.viewmodel

import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class OfflineCollectionHomeViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource
) : BaseViewModel(navigator, appState) {
    private val _state = MutableStateFlow(OfflineCollectionHomeState())
    val state: StateFlow<OfflineCollectionHomeState> = _state

    fun refresh() {
        if (_state.value.loading) return
        // A missing or non-numeric id becomes 0 (e.g. "abc" gives 0), which the next check treats
        // as no scenic and resets the state.
        val scenicId = appStore.getCurrentScenicId().toIntOrNull() ?: 0
        if (scenicId <= 0) {
            _state.value = OfflineCollectionHomeState()
            return
        }
        // showLoading = false because onStart shows the loader itself; success replaces the whole
        // state, dropping any earlier error, and a blank error message falls back to a fixed retry
        // prompt.
        handleResultWithData(
            repository.offlineCollectionStatistics(scenicId).asResult(),
            showLoading = false,
            onStart = {
                _state.update { it.copy(loading = true, error = null) }
                showLoading()
            },
            onSuccess = {
                _state.value = OfflineCollectionHomeState(statistics = it)
            },
            onError = { message, _ ->
                _state.update { current ->
                    current.copy(
                        loading = false,
                        error = message.ifBlank { "加载失败，请重试" }
                    )
                }
            },
            onCompleted = {
                _state.update { it.copy(loading = false) }
                hideLoading()
            }
        )
    }

    fun openEarliestPending() {
        // Picks the first pending date; does nothing if statistics, the list or its date is null,
        // or the list is empty.
        state.value.statistics?.pending?.dates?.firstOrNull()?.date?.let { date ->
            toPage("payment/offline_collection_daily/{date}".replace("{date}", date))
        }
    }

    fun openToday() {
        state.value.statistics?.today?.date?.let { date ->
            toPage("payment/offline_collection_daily/{date}".replace("{date}", date))
        }
    }

    fun openRegistration() {
        toPage("payment/offline_collection_register")
    }
}
