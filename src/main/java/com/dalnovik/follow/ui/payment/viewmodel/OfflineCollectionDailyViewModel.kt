/*
 * Drives a daily offline-collection screen: it loads statistics for the current scenic area, picks
 * a date, fetches that day's details, and can submit a supplementary payment for the day. The flow
 * is refresh → refreshSuccess → loadDetails → loadDetailsSuccess or loadDetailsError, while
 * supplement → supplementSuccess calls refresh again. All UI state lives in one StateFlow, and
 * each callback changes it with copy. The loading and settling flags block refresh, and settling
 * also blocks date changes and a second supplement. The detailVersion counter keeps late detail
 * responses from overwriting the state of a newer selection.
 */
package com.dalnovik.follow.ui.payment.viewmodel

import androidx.lifecycle.SavedStateHandle

import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.OfflineCollectionDetailsResponse
import com.dalnovik.follow.network.model.response.OfflineCollectionMoney
import com.dalnovik.follow.network.model.response.OfflineCollectionStatisticsResponse
import com.dalnovik.follow.network.model.response.OfflineCollectionSupplementRequest
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class OfflineCollectionDailyViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(navigator, appState) {

    /**
     * A missing "date" argument becomes an empty string, and refreshSuccess then falls back to the
     * server's today.
     */
    private val initialDate = savedStateHandle.get<String>("date").orEmpty()

    /**
     * serverToday starts as the navigation date and is only replaced once statistics arrive.
     */
    private val _state = MutableStateFlow(
        OfflineCollectionDailyState(
            selectedDate = initialDate,
            serverToday = initialDate,
            pendingDates = emptySet(),
            details = null,
            loading = false,
            settling = false,
            error = null,
            message = null,
        ),
    )
    val state: StateFlow<OfflineCollectionDailyState> = _state

    // Incremented per details request so that responses of superseded requests are ignored.
    private var detailVersion = 0

    fun refresh() {
        // Skipped while details load or a settlement runs, so a second statistics request cannot
        // race the first.
        if (_state.value.loading || _state.value.settling) return
        val scenicId = appStore.currentScenicId.toIntOrNull()
        // A missing, unparsable, zero or negative id stops the load and reports an error without
        // any request.
        if (scenicId == null || scenicId <= 0) {
            _state.update { it.copy(error = "请先选择景区") }
            return
        }
        repository.offlineCollectionStatistics(scenicId)
            .asResult()
            .handleResultWithData(
                false,
                loadingState = {
                    _state.update { it.copy(loading = true, error = null) }
                    showLoading()
                },
                successData = { stats -> refreshSuccess(scenicId, stats) },
                errorMsg = { msg, _ -> refreshError(msg) },
            )
    }

    fun selectDate(date: String) {
        val current = _state.value
        // Dates are compared as strings, so the order is lexicographic. Before statistics load,
        // serverToday may be empty, and any non-empty date is then greater and rejected.
        if (date > current.serverToday || current.settling || date == current.selectedDate) return
        // An unparsable id returns silently, unlike refresh, which sets an error.
        val scenicId = appStore.currentScenicId.toIntOrNull() ?: return
        _state.update {
            it.copy(
                selectedDate = date,
                details = null,
                loading = true,
                error = null,
                message = null,
            )
        }
        loadDetails(scenicId, date)
    }

    fun supplement() {
        val current = _state.value
        val details = current.details ?: return
        // A settlement is sent only when the unpaid amount parses, at least one item is unpaid,
        // and no settlement is running.
        if (
            OfflineCollectionMoney.parseFen(details.unpaidAmount) == null ||
            details.unpaidCount <= 0 ||
            current.settling
        ) {
            return
        }
        val scenicId = appStore.currentScenicId.toIntOrNull() ?: return
        repository.offlineCollectionSupplement(
            OfflineCollectionSupplementRequest(scenicId, current.selectedDate),
        )
            .asResult()
            .handleResultWithData(
                false,
                loadingState = {
                    _state.update { it.copy(settling = true, message = null) }
                    showLoading()
                },
                successData = { supplementSuccess() },
                errorMsg = { msg, _ -> supplementError(msg) },
            )
    }

    fun clearMessage() {
        _state.update { it.copy(message = null) }
    }

    private fun refreshSuccess(scenicId: Int, statistics: OfflineCollectionStatisticsResponse) {
        val preferredDate = _state.value.selectedDate
        // The current selection is kept but clamped to the server's today. A blank selection
        // becomes today, and a later date is pulled back to today.
        val selectedDate = preferredDate
            .ifBlank { statistics.today.date }
            .coerceAtMost(statistics.today.date)
        _state.update {
            it.copy(
                selectedDate = selectedDate,
                serverToday = statistics.today.date,
                pendingDates = statistics.pending.dates.mapTo(linkedSetOf()) { date -> date.date },
            )
        }
        loadDetails(scenicId, selectedDate)
    }

    private fun refreshError(message: String) {
        _state.update {
            it.copy(
                loading = false,
                error = message.ifBlank { "加载失败，请重试" },
            )
        }
        hideLoading()
    }

    private fun loadDetails(scenicId: Int, date: String) {
        // Every call takes a new version, so only the newest details request can update the state.
        val version = ++detailVersion
        _state.update { it.copy(details = null, loading = true, error = null) }
        repository.offlineCollectionDetails(scenicId, date)
            .asResult()
            .handleResultWithData(
                false,
                loadingState = {
                    _state.update { it.copy(loading = true, error = null) }
                    showLoading()
                },
                successData = { details -> loadDetailsSuccess(version, date, details) },
                errorMsg = { msg, _ -> loadDetailsError(version, date, msg) },
            )
    }

    private fun loadDetailsSuccess(
        version: Int,
        date: String,
        details: OfflineCollectionDetailsResponse,
    ) {
        // For example, selecting date A starts version 1 and then date B starts version 2. The
        // late reply for A carries version 1 and is dropped, leaving B's loading state.
        if (version != detailVersion || _state.value.selectedDate != date) return
        _state.update {
            it.copy(
                loading = false,
                details = details,
            )
        }
        hideLoading()
    }

    private fun loadDetailsError(version: Int, date: String, message: String) {
        if (version != detailVersion || _state.value.selectedDate != date) return
        _state.update {
            it.copy(
                loading = false,
                error = message.ifBlank { "加载失败，请重试" },
            )
        }
        hideLoading()
    }

    private fun supplementSuccess() {
        _state.update {
            it.copy(
                settling = false,
                message = null,
            )
        }
        // Once the flag is cleared, refresh is allowed to run again. It reloads the statistics and
        // the details for the same selected date, so the paid amounts are refetched.
        refresh()
    }

    private fun supplementError(message: String) {
        _state.update {
            it.copy(
                settling = false,
                message = message.ifBlank { "补缴失败，请重试" },
            )
        }
        hideLoading()
    }
}
