/*
 * Loads the wild-report notice copy as soon as the view model is created and publishes it through
 * a read-only StateFlow of WildReportHomeUiState. Every load first sets the loading state, then
 * waits for the repository flow on the IO dispatcher through awaitData. The response is trimmed
 * and blank entries are dropped. A failure switches to an error state and shows a toast. The toX
 * methods only hand fixed route strings to toPage.
 */
package com.dalnovik.follow.ui.wildreport.viewmodel

import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.ui.wildreport.model.WildReportRuleGroup
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class WildReportHomeViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository
) : BaseViewModel(navigator, appState) {

    /**
     * Starts with isLoading true, so the screen shows loading before the fetch started in init has
     * run.
     */
    private val _uiState = MutableStateFlow(
        WildReportHomeUiState(
            isLoading = true,
            isError = false,
            errorMessage = "",
            noticeItems = emptyList(),
            ruleGroups = emptyList()
        )
    )
    val uiState: StateFlow<WildReportHomeUiState> = _uiState.asStateFlow()

    init {
        loadReportCopy()
    }

    fun loadReportCopy() {
        viewModelScope.launch {
            // Clears earlier error flags on every call, so a retry hides an old failure message,
            // while the lists already shown stay until the result replaces them.
            _uiState.value = _uiState.value.copy(isLoading = true, isError = false, errorMessage = "")
            // runCatching also catches CancellationException, which is why onFailure rethrows it
            // so that coroutine cancellation is not reported as a load error.
            runCatching {
                awaitData(repository.getWildReportCopy().flowOn(Dispatchers.IO))
            }.onSuccess { response ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    isError = false,
                    errorMessage = "",
                    noticeItems = response.notice.map(String::trim).filter(String::isNotEmpty),
                    ruleGroups = response.ruleGroups.mapNotNull { group ->
                        val title = group.title.trim()
                        val items = group.items.map(String::trim).filter(String::isNotEmpty)
                        // A group is kept if its title or any of its items has text. A group
                        // titled "  " with items ["", " "] is dropped, while a group with an empty
                        // title and items [" a "] is kept with items ["a"].
                        if (title.isNotEmpty() || items.isNotEmpty()) {
                            WildReportRuleGroup(title = title, items = ArrayList(items))
                        } else {
                            null
                        }
                    }
                )
            }.onFailure { error ->
                if (error is CancellationException) throw error
                // A fixed fallback text is used when the exception carries no message.
                val message = error.message ?: "获取举报须知失败"
                // On failure both lists are emptied, so stale notices never appear next to the
                // error.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    isError = true,
                    errorMessage = message,
                    noticeItems = emptyList(),
                    ruleGroups = emptyList()
                )
                Toaster.show(message)
            }
        }
    }

    /**
     * Each navigation method passes a fixed route string to the inherited toPage.
     */
    fun toSubmit() {
        toPage("wild_report/submit")
    }

    fun toRiskMap() {
        toPage("wild_report/risk_map")
    }

    fun toList() {
        toPage("wild_report/list")
    }

    fun toRules() {
        toPage("wild_report/rules")
    }
}
