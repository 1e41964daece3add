package com.dalnovik.follow.network.result

import android.util.Log
import android.content.Context
import com.hjq.toast.Toaster
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.ui.deregistration.DeregistrationRestrictions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Bound once in Koin; the result handling itself is [ResultHandler.handleResult].
 */
class ResultHandler(appStoreDataSource: AppStoreDataSource, context: Context) {
    companion object {
        /**
         * 通用结果处理封装
         *
         * @param scope viewModelScope
         * @param flow 接口返回 flow
         * @param showToast 是否显示 toast
         * @param onLoading isLoading 变化回调
         * @param onDataResponse 请求成功 所有情况执行
         * @param onData 成功 且未设置 onSuccess，data 为空时传 Unit
         * @param onSuccess 成功 且不需要data数据
         * @param onError 错误回调 [message] 提示信息 [throwable] 错误信息
         * @param onEnd 结束回调（成功/失败都算）
         * @param onTokenFailed token 失效回调
         * @param onProgress 进度回调
         */
        fun <T> handleResult(
            scope: CoroutineScope /*ViewModel.viewModelScope*/,
            flow: Flow<Result<NetworkResponse<T>>>,
            showToast: Boolean,
            onLoading: () -> Unit,
            onDataResponse: (NetworkResponse<T>) -> Unit = {},
            onData: (T) -> Unit = {},
            onSuccess: (() -> Unit)? = null,
            onError: (message: String, throwable: Throwable?) -> Unit,
            onEnd: () -> Unit,
            onTokenFailed: () -> Unit,
            onProgress: (Int) -> Unit
        ) {
            scope.launch {
                // collectLatest cancels the block still running for an earlier emission when a new one
                // arrives; every callback here is non-suspending.
                flow.collectLatest {
                    when (it) {
                        is Result.Loading -> {
                            onLoading.invoke()
                        }

                        is Result.Success -> {
                            val response = it.data
                            // Runs for every Success, before the business-code checks, so it also receives
                            // failed and token-expired responses.
                            onDataResponse.invoke(response)
                            // 账号注销限制：发布给注销协调器，由它转到注销状态页
                            if (response.code == 150015) DeregistrationRestrictions.publish(AppStoreDataSource.getToken())
                            if (response.isSucceeded()) {
                                // When onSuccess is set, onData is never called.
                                if (onSuccess != null) {
                                    onSuccess.invoke()
                                } else {
                                    // Null data becomes Unit and the cast to T is unchecked, so a non-Unit
                                    // T fails only where the callback uses the value.
                                    @Suppress("UNCHECKED_CAST")
                                    onData.invoke((response.data ?: Unit) as T)
                                }
                            } else if (response.isTokenFailed()) {
                                // A token failure skips onError and the toast, but onEnd still runs.
                                onTokenFailed.invoke()
                            } else {
                                val text = response.message ?: "请求失败，请重试!"
                                onError.invoke(text, Exception(text))
                                if (showToast) {
                                    Toaster.show(text)
                                }
                            }
                            // onEnd runs after every Success outcome; Loading never triggers it.
                            onEnd.invoke()
                        }

                        is Result.Error -> {
                            val text = it.exception.message ?: "请求失败，请重试!"
                            onError.invoke(text, it.exception)
                            if (showToast) {
                                // For thrown errors, showToast logs the text and shows it as a toast.
                                Log.i("ResultHandler", text)
                                Toaster.show(text)
                            }
                            onEnd.invoke()
                        }
                    }
                }
            }
        }
    }
}
