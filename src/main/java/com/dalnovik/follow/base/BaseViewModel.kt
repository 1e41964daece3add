package com.dalnovik.follow.base

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.component.auth.GlobalAuthDialogManager
import com.dalnovik.follow.component.loading.GlobalLoadingManager
import com.dalnovik.follow.component.loading.LoadingOwnership
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.navigation.NavigationEvent
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.result.Result
import com.dalnovik.follow.network.result.ResultHandler
import com.hjq.toast.Toaster
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * 所有 ViewModel 的基类，提供导航、认证管理等基础功能。
 */
abstract class BaseViewModel(val navigator: AppNavigator, val appState: AppState) : ViewModel() {
    
    /**
     * 返回上一页
     */
    fun navigateBack() {
        // The channel send suspends, so it runs in viewModelScope. A send still pending when the
        // ViewModel is cleared is cancelled and the event is dropped.
        viewModelScope.launch {
            navigator.navigationEventChannel.send(NavigationEvent.NavigateBack(null))
        }
    }
    
    /**
     * 导航到指定页面
     */
    fun toPage(route: String) {
        viewModelScope.launch {
            navigator.navigateTo(route, null)
        }
    }
    
    /**
     * 返回上一页并传递参数
     * @param result 要传递的参数结果
     */
    fun navigateBack(result: Map<String, Any?>) {
        viewModelScope.launch {
            navigator.navigationEventChannel.send(NavigationEvent.NavigateBack(result))
        }
    }
    
    /**
     * 导航到指定页面并传递参数
     * @param route 目标路由
     * @param args 要传递的参数
     */
    fun toPage(route: String, args: Map<String, Any>) {
        viewModelScope.launch {
            val routeWithArgs = buildRouteWithArgs(route, args)
            navigator.navigateTo(routeWithArgs, null)
        }
    }
    
    /**
     * 构建包含参数的路由
     * @param baseRoute 基础路由
     * @param args 参数
     * @return 包含参数的路由
     */
    private fun buildRouteWithArgs(baseRoute: String, args: Map<String, Any>): String {
        // With no args the route is returned unchanged, so no bare "?" is added.
        if (args.isEmpty()) return baseRoute
        
        // Each pair becomes key=value using value.toString(), percent-encoded with Uri.encode.
        // For example {"id" to 5, "name" to "a b"} gives "id=5&name=a%20b".
        val queryString = args.entries.joinToString("&") { (key, value) ->
            "$key=${Uri.encode(value.toString())}"
        }
        
        // If the route already has a query, the new pairs are appended with "&". For example
        // "detail?x=1" plus "id=5" gives "detail?x=1&id=5".
        return if (baseRoute.contains("?")) {
            "$baseRoute&$queryString"
        } else {
            "$baseRoute?$queryString"
        }
    }
    
    /**
     * 处理带有数据的网络请求结果
     * @param flow 网络请求的 Flow
     * @param onData 数据处理回调
     * @param onDataResponse 数据处理回调
     * @param onProgress 进度处理回调
     * @param onLoading 加载中回调
     * @param onError 错误处理回调
     * @param onEnd 请求结束回调
     * @param showToast 是否显示Toast提示
     *
     * The call sites name the same callbacks in several ways, and each name is one more parameter
     * here: the request flow (`flow`, `result`, `flowResult`), the data on success (`onSuccess`,
     * `success`, `onSuccessWithData`, `onData`, `successData`, `onResultSuccess`, `successAction`),
     * the successful response (`onSuccessCallback`), every response (`onDataResponse`, `onResponse`), a
     * failure with its message and cause (`onError`, `error`, `errorMsg`, `onFailure`, `onFail`,
     * `onRequestError`, `onHandleCommonlyError`) or without them (`onErrorCallback`, `showError`,
     * `errorAction`, `cancel`), the loading start (`onLoading`, `loadingState`, `onStart`) and the
     * end, success or failure (`onEnd`, `onComplete`, `onFinally`, …). `showLoading` and
     * `isShowLoading` hold the global loading overlay for the request, `showSuccessMsg` toasts the
     * server's message on success, and `onReLogin` runs when the token has expired.
     */
    fun <T> handleResultWithData(
        flow: Flow<Result<NetworkResponse<T>>>? = null,
        showToast: Boolean = true,
        onLoading: () -> Unit = {},
        onData: (T) -> Unit = {},
        onDataResponse: (NetworkResponse<T>) -> Unit = {},
        onError: (code: String, error: Throwable?) -> Unit = { _, _ -> },
        onEnd: () -> Unit = {},
        onProgress: (Int) -> Unit = {},
        result: Flow<Result<NetworkResponse<T>>>? = null,
        flowResult: Flow<Result<NetworkResponse<T>>>? = null,
        showLoading: Boolean = false,
        isShowLoading: Boolean = false,
        showSuccessMsg: Boolean = false,
        loadingState: () -> Unit = {},
        onStart: () -> Unit = {},
        onSuccess: (T) -> Unit = {},
        success: (T) -> Unit = {},
        onSuccessWithData: (T) -> Unit = {},
        successData: (T) -> Unit = {},
        onResultSuccess: (T) -> Unit = {},
        onSuccessCallback: (NetworkResponse<T>) -> Unit = {},
        successAction: (T) -> Unit = {},
        onResponse: (NetworkResponse<T>) -> Unit = {},
        error: (String, Throwable?) -> Unit = { _, _ -> },
        errorMsg: (String, Throwable?) -> Unit = { _, _ -> },
        onFailure: (String, Throwable?) -> Unit = { _, _ -> },
        onFail: (String, Throwable?) -> Unit = { _, _ -> },
        onRequestError: (String, Throwable?) -> Unit = { _, _ -> },
        onHandleCommonlyError: (String, Throwable?) -> Unit = { _, _ -> },
        onErrorCallback: () -> Unit = {},
        showError: () -> Unit = {},
        errorAction: () -> Unit = {},
        cancel: () -> Unit = {},
        onComplete: () -> Unit = {},
        onFinally: () -> Unit = {},
        finally: () -> Unit = {},
        onFinish: () -> Unit = {},
        onFinished: () -> Unit = {},
        onFinal: () -> Unit = {},
        finish: () -> Unit = {},
        completed: () -> Unit = {},
        onCompleted: () -> Unit = {},
        onLoadFinished: () -> Unit = {},
        onAfterAll: () -> Unit = {},
        finallyBlock: () -> Unit = {},
        onFinishCallback: () -> Unit = {},
        onCompleteWithData: () -> Unit = {},
        onDismiss: () -> Unit = {},
        onReLogin: () -> Unit = {},
    ) {
        val request = requireNotNull(flow ?: result ?: flowResult) { "handleResultWithData needs a flow" }
        val loading = if (showLoading || isShowLoading) GlobalLoadingManager.acquire() else null
        val successes = listOf(onData, onSuccess, success, onSuccessWithData, successData, onResultSuccess, successAction)
        val failures = listOf(onError, error, errorMsg, onFailure, onFail, onRequestError, onHandleCommonlyError)
        val bareFailures = listOf(onErrorCallback, showError, errorAction, cancel)
        val ends = listOf(
            onEnd, onComplete, onFinally, finally, onFinish, onFinished, onFinal, finish, completed, onCompleted,
            onLoadFinished, onAfterAll, finallyBlock, onFinishCallback, onCompleteWithData, onDismiss,
        )
        // On token failure every error callback runs first, with an empty code and a null error,
        // and then the global auth dialog is shown.
        ResultHandler.handleResult(
            scope = viewModelScope,
            flow = request,
            showToast = showToast,
            onLoading = { onLoading(); loadingState(); onStart() },
            onDataResponse = { response ->
                onDataResponse(response)
                onResponse(response)
                if (response.isSucceeded()) onSuccessCallback(response)
                if (showSuccessMsg && response.isSucceeded() && !response.message.isNullOrBlank()) {
                    Toaster.show(response.message)
                }
            },
            onData = { data -> successes.forEach { it(data) } },
            onError = { code, throwable ->
                failures.forEach { it(code, throwable) }
                bareFailures.forEach { it() }
            },
            onEnd = {
                loading?.close()
                ends.forEach { it() }
            },
            onTokenFailed = {
                failures.forEach { it("", null) }
                bareFailures.forEach { it() }
                onReLogin()
                GlobalAuthDialogManager.show()
            },
            onProgress = onProgress
        )
    }

    /**
     * [handleResultWithData] whose error callback takes the failed response itself (the check-in
     * and write-off calls show it in their result dialog); the request flow comes as `flow` or `data`.
     */
    fun <T> handleResultWithData(
        flow: Flow<Result<NetworkResponse<T>>>? = null,
        data: Flow<Result<NetworkResponse<T>>>? = null,
        onSuccess: (T) -> Unit = {},
        onError: (NetworkResponse<T>) -> Unit,
        onComplete: () -> Unit = {},
    ) = handleResultWithData(
        flow = flow ?: data, onSuccess = onSuccess, onComplete = onComplete,
        onResponse = { response -> if (!response.isSucceeded() && !response.isTokenFailed()) onError(response) },
    )

    /** [handleResultWithData] called on the request flow itself: `repository.x().asResult().handleResultWithData(…)`. */
    fun <T> Flow<Result<NetworkResponse<T>>>.handleResultWithData(
        showToast: Boolean = true,
        onLoading: () -> Unit = {},
        onData: (T) -> Unit = {},
        onDataResponse: (NetworkResponse<T>) -> Unit = {},
        onError: (code: String, error: Throwable?) -> Unit = { _, _ -> },
        onEnd: () -> Unit = {},
        showLoading: Boolean = false,
        loadingState: () -> Unit = {},
        onSuccess: (T) -> Unit = {},
        success: (T) -> Unit = {},
        onSuccessWithData: (T) -> Unit = {},
        successData: (T) -> Unit = {},
        onSuccessCallback: (NetworkResponse<T>) -> Unit = {},
        onResponse: (NetworkResponse<T>) -> Unit = {},
        error: (String, Throwable?) -> Unit = { _, _ -> },
        errorMsg: (String, Throwable?) -> Unit = { _, _ -> },
        onFailure: (String, Throwable?) -> Unit = { _, _ -> },
        onFail: (String, Throwable?) -> Unit = { _, _ -> },
        onHandleCommonlyError: (String, Throwable?) -> Unit = { _, _ -> },
        onErrorCallback: () -> Unit = {},
        showError: () -> Unit = {},
        showSuccessMsg: Boolean = false,
        onComplete: () -> Unit = {},
        onFinally: () -> Unit = {},
        finally: () -> Unit = {},
        onFinish: () -> Unit = {},
        onFinished: () -> Unit = {},
        onFinal: () -> Unit = {},
        finish: () -> Unit = {},
        completed: () -> Unit = {},
        onAfterAll: () -> Unit = {},
        onLoadFinished: () -> Unit = {},
        onFinishCallback: () -> Unit = {},
        onCompleteWithData: () -> Unit = {},
        onDismiss: () -> Unit = {},
        onReLogin: () -> Unit = {},
    ) = handleResultWithData(
        flow = this, showToast = showToast, onLoading = onLoading, onData = onData, onDataResponse = onDataResponse,
        onError = onError, onEnd = onEnd, showLoading = showLoading, loadingState = loadingState, onSuccess = onSuccess,
        success = success, onSuccessWithData = onSuccessWithData, successData = successData,
        onSuccessCallback = onSuccessCallback, onResponse = onResponse, error = error, errorMsg = errorMsg,
        onFailure = onFailure, onFail = onFail, onHandleCommonlyError = onHandleCommonlyError,
        onErrorCallback = onErrorCallback, showError = showError, showSuccessMsg = showSuccessMsg,
        onComplete = onComplete, onFinally = onFinally, finally = finally, onFinish = onFinish, onFinished = onFinished, onFinal = onFinal,
        finish = finish, completed = completed, onAfterAll = onAfterAll, onLoadFinished = onLoadFinished, onFinishCallback = onFinishCallback,
        onCompleteWithData = onCompleteWithData, onDismiss = onDismiss, onReLogin = onReLogin,
    )

    /**
     * 处理不带数据的网络请求结果
     * @param flow 网络请求的 Flow
     * @param onSuccess 成功回调
     * @param onError 错误处理回调
     * @param onEnd 请求结束回调
     * @param showToast 是否显示Toast提示
     */
    fun <T> handleResultWithoutData(
        flow: Flow<Result<NetworkResponse<T>>>,
        showToast: Boolean = true,
        onLoading: () -> Unit = {},
        onSuccess: () -> Unit,
        onError: (code: String, error: Throwable?) -> Unit = { _, _ -> },
        onEnd: () -> Unit = {},
        onProgress: (Int) -> Unit = {}
    ) {
        // Token failure is handled the same way as in handleResultWithData: onError("", null)
        // runs, then the auth dialog opens.
        ResultHandler.handleResult(
            scope = viewModelScope,
            flow = flow,
            showToast = showToast,
            onLoading = onLoading,
            onSuccess = onSuccess,
            onError = onError,
            onEnd = onEnd,
            onTokenFailed = {
                onError("",null)
                GlobalAuthDialogManager.show()
            },
            onProgress = onProgress
        )
    }
    
    /**
     * 手动隐藏全局加载框
     */
    fun hideLoading() {
        val ownership: LoadingOwnership = GlobalLoadingManager.ownership
        // The flag write and publish() share one lock, so a concurrent showLoading cannot run
        // between them and the published state matches the last flag written.
        synchronized(ownership) {
            ownership.active = false
            ownership.publish()
        }
    }
    
    /**
     * 返回指定页面并保存页面状态
     * @param route 目标路由
     * @param inclusive 是否包含目标路由本身
     * @param savedState 要设置到目标页面的保存状态
     */
    fun popBackToWithSavedState(
        route: String,
        inclusive: Boolean = false,
        savedState: Map<String, Any?> = emptyMap()
    ) {
        viewModelScope.launch {
            navigator.navigationEventChannel.send(
                NavigationEvent.PopBackToWithSavedState(route, inclusive, savedState)
            )
        }
    }
    
    /**
     * 手动显示全局加载框
     */
    fun showLoading() {
        val ownership: LoadingOwnership = GlobalLoadingManager.ownership
        // This uses the same lock as hideLoading, so show and hide calls are applied one at a
        // time.
        synchronized(ownership) {
            ownership.active = true
            ownership.publish()
        }
    }
    
    /**
     * 导航到指定页面并清除指定路由到目标路由之间的所有页面
     * @param route 目标路由
     * @param popUpToRoute 要清除到的目标路由
     * @param inclusive 是否同时清除 popUpToRoute 本身
     * @param args 要传递的参数，可选
     */
    fun toPageAndPopUpTo(
        route: String,
        popUpToRoute: String,
        inclusive: Boolean = true,
        args: Map<String, Any?>? = null
    ) {
        viewModelScope.launch {
            navigator.navigationEventChannel.send(
                NavigationEvent.NavigateToWithPopUpTo(route, popUpToRoute, inclusive, args)
            )
        }
    }
    
    /**
     * 关闭除指定路由外的所有页面
     * @param route 要保留的目标路由
     */
    fun closeAllExcept(route: String) {
        viewModelScope.launch {
            navigator.closeAllExcept(route)
        }
    }
}
