/*
 * Loads the multi-location shooting history for the order number found in saved state and exposes
 * it as read-only StateFlows: the title, the tag, the spot list, a loading flag and an error
 * message. The load starts from init, or is skipped with an error when the order number is blank.
 * It can be run again through loadShootHistory. Each response spot is mapped to a
 * HistoricalShootingSpot, and files that have no usable URL are dropped.
 */
package com.dalnovik.follow.ui.order.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.PhotogSpotItem
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn

/**
 * 历史拍摄信息 ViewModel。
 */
class HistoricalShootingInfoViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(navigator, appState) {

    /**
     * A missing key gives an empty string, which init treats as an error instead of loading.
     */
    val orderNumber: String = savedStateHandle["orderNumber"] ?: ""

    private val _projectTitle = MutableStateFlow("")
    val projectTitle: StateFlow<String> = _projectTitle.asStateFlow()

    private val _projectTag = MutableStateFlow("")
    val projectTag: StateFlow<String> = _projectTag.asStateFlow()

    private val _spots = MutableStateFlow<List<HistoricalShootingSpot>>(emptyList())
    val spots: StateFlow<List<HistoricalShootingSpot>> = _spots.asStateFlow()

    /**
     * Starts as true so the screen shows loading before the first result arrives.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    init {
        if (orderNumber.isNotBlank()) {
            loadShootHistory()
        } else {
            _isLoading.value = false
            _errorMessage.value = "订单号为空"
        }
    }

    /**
     * Public, so the screen can call it again to retry. It clears any earlier error and raises the
     * loading flag before the request, and each callback lowers the flag again.
     */
    fun loadShootHistory() {
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null

            // The project type name is the tag. A blank error message falls back to a default text.
            repository.multiTravelShootHistory(orderNumber)
                .flowOn(Dispatchers.IO)
                .asResult()
                .handleResultWithData(
                    showLoading = true,
                    onSuccess = { result ->
                        _projectTitle.value = result.projectName
                        _projectTag.value = result.projectTypeName
                        _spots.value = result.photogSpotList.map { it.toSpot() }
                        _isLoading.value = false
                    },
                    onError = { msg, _ ->
                        _errorMessage.value = msg.ifBlank { "获取拍摄历史失败" }
                        _isLoading.value = false
                    }
                )
        }
    }

    /**
     * The cover falls back to the file URL only when the cover is empty, not when it is blank. A
     * file is then kept if either URL is non-blank. For example, cover "" with file "x" becomes
     * cover "x" and is kept, while two blank URLs drop the file.
     */
    fun PhotogSpotItem.toSpot(): HistoricalShootingSpot {
        return HistoricalShootingSpot(
            spotName = scenicSpotName,
            photographer = photographerDisplayName(),
            files = files.map { file ->
                HistoricalShootingFile(
                    fileType = file.fileType,
                    coverUrl = file.coverUrl.ifEmpty { file.fileUrl },
                    fileUrl = file.fileUrl
                )
            }.filterTo(ArrayList()) { it.coverUrl.isNotBlank() || it.fileUrl.isNotBlank() }
        )
    }
}
