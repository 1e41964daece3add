/*
 * Loads one sample's detail by the id kept in saved state and exposes it, along with a loading
 * flag, as read-only StateFlows. getSampleDetail checks the id, raises the flag, runs the
 * repository flow on IO as a result stream, and routes success, error and finally to the private
 * handlers. The success handler gives untyped media the sample's type before publishing.
 */
package com.dalnovik.follow.ui.sample.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.hjq.toast.Toaster
import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.response.SampleDetailResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Sample Detail ViewModel - 样片详情 ViewModel
 *
 * - 继承 BaseViewModel
 * - 使用 handleResultWithData 处理网络请求
 * - 状态通过 StateFlow 暴露给 UI
 */
class SampleDetailViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(navigator, appState) {

    /**
     * A missing "sample_id" entry yields 0, which getSampleDetail rejects without making a
     * request.
     */
    private val sampleId: Int = savedStateHandle["sample_id"] ?: 0

    private val _sampleDetail = MutableStateFlow<SampleDetailResponse?>(null)
    val sampleDetail: StateFlow<SampleDetailResponse?> = _sampleDetail.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * 加载样片详情
     */
    fun getSampleDetail() {
        // The check comes before the loading flag is set, so an invalid id leaves isLoading false.
        if (sampleId == 0) {
            Toaster.show("样片ID无效")
            return
        }

        _isLoading.value = true

        repository.getSampleDetail(sampleId)
            .flowOn(Dispatchers.IO)
            .asResult()
            .handleResultWithData(
                onSuccess = { detail -> onSampleDetailLoaded(detail) },
                onError = { _, error -> onSampleDetailError(error) },
                onFinally = { onLoadingFinished() }
            )
    }

    /**
     * 处理样片详情加载成功
     * 设置 type 字段并更新状态
     */
    private fun onSampleDetailLoaded(data: SampleDetailResponse) {
        // 设置sample的type字段，确保将模型传输给下级时有正确的type
        val sampleType = data.type ?: 1
        // Only mediaList is replaced, and a null list stays null. Example: sample type 2 with
        // media types [0, 3] gives [2, 3]; a null sample type means 1 is used instead.
        val processedData = data.copy(
            mediaList = data.mediaList?.map { mediaItem ->
                if (mediaItem.type == 0) { // 如果type为0，则使用sample的type
                    mediaItem.copy(type = sampleType)
                } else {
                    mediaItem
                }
            }
        )
        _sampleDetail.value = processedData
    }

    /**
     * 处理错误信息
     */
    private fun onSampleDetailError(error: Throwable?) {
        // A null error is shown as the text "null".
        Toaster.show("获取样片详情失败: $error")
    }

    /**
     * 处理加载完成
     */
    private fun onLoadingFinished() {
        // Runs from onFinally, so the flag clears after both success and error.
        _isLoading.value = false
    }
}
