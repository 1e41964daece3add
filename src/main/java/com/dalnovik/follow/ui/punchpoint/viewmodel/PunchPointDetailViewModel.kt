/*
 * Loads a scenic spot's detail for display, taking the id from the saved-state "id" string. On
 * creation a positive id starts a fetch; any other id shows a toast and navigates back. Each fetch
 * sets loading, collects the repository flow on the IO dispatcher through the result wrapper, and
 * clears loading on either outcome. It stores data only on success, so a failed reload keeps any
 * earlier detail. The edit action navigates only when the id is valid.
 */
package com.dalnovik.follow.ui.punchpoint.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 打卡点详情 ViewModel
 *
 * 从路由参数获取 id，加载打卡点详情展示
 */
class PunchPointDetailViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(navigator, appState) {
    /**
     * A missing or non-numeric id, such as "abc", becomes -1, which the init, fetch and edit
     * checks all reject.
     */
    private val scenicSpotId: Long = savedStateHandle.get<String>("id")?.toLongOrNull() ?: -1L

    private val _uiState = MutableStateFlow(PunchPointDetailUiState(true, null))
    val uiState: StateFlow<PunchPointDetailUiState> = _uiState.asStateFlow()

    init {
        if (scenicSpotId > 0L) {
            fetchDetail()
        } else {
            Toaster.show("打卡点信息异常")
            navigateBack()
        }
    }

    /** 根据 ID 加载打卡点详情 */
    fun fetchDetail() {
        // fetchDetail is public, so it repeats the init check before any caller can use it to
        // retry.
        if (scenicSpotId <= 0L) return

        viewModelScope.launch {
            _uiState.update { it.copy(loading = true) }
            repository.scenicSpotInfo(scenicSpotId).flowOn(Dispatchers.IO).asResult().handleResultWithData(
                onFail = { _, _ ->
                    _uiState.update { it.copy(loading = false) }
                },
                onSuccess = { data ->
                    _uiState.update {
                        it.copy(loading = false, detail = data)
                    }
                },
            )
        }
    }

    /** 导航到编辑页 */
    fun navigateToEdit() {
        if (scenicSpotId > 0L) {
            toPage("punch_point/edit_punch_point")
        }
    }
}
