/*
 * Shows loading, requests bank card info from the view model and polls for it, then turns it into
 * Gson JSON, or an empty string if it stays null. With no controller, it hides loading, calls the
 * withdrawal audit click handler and returns. Otherwise it stores the JSON under the key
 * bankCardInfo in the savedStateHandle of the withdrawal/audit back stack entry. It tries once
 * before the click handler runs and then retries after it, finishing by hiding loading.
 */
package com.dalnovik.follow.ui.info.view

import android.util.Log
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.dalnovik.follow.network.model.response.BankCardInfo
import com.dalnovik.follow.ui.info.viewmodel.UserInfoViewModel
import kotlinx.coroutines.delay

suspend fun withDrawalAuditFlow(
    model: UserInfoViewModel,
    controller: NavHostController?,
    bankCardInfo: State<BankCardInfo?>
) {
    val maxAttempts = 40
    val dataWaitDelay = 50L
    val routeWaitDelay = 100L
    val navigationRetries = 20

    model.showLoading()

    model.loadBankCardInfo()

    // Poll until the bank card info has been loaded or the attempts run out
    var currentBankCardInfo = bankCardInfo.value
    var attempts = 0
    // Bounded at 40 polls of 50 ms, roughly 2 s. Each poll reads model.bankCardInfo, not the
    // bankCardInfo parameter.
    while (currentBankCardInfo == null && attempts < maxAttempts) {
        delay(dataWaitDelay)
        currentBankCardInfo = model.bankCardInfo.value
        attempts++
    }

    val bankCardInfoJson = if (currentBankCardInfo != null) {
        Gson().toJson(currentBankCardInfo)
    } else {
        ""
    }

    if (controller == null) {
        model.hideLoading()
        model.onClickToWithDrawalAudit()
        return
    }

    try {
        val targetRoute = "withdrawal/audit"
        // Succeeds only if a withdrawal/audit entry is already on the back stack; otherwise
        // getBackStackEntry throws and the catch logs it.
        controller.getBackStackEntry(targetRoute).savedStateHandle["bankCardInfo"] = bankCardInfoJson
        Log.d("UserInfo", "在导航前成功设置bankCardInfo")
    } catch (e: Exception) {
        Log.d("UserInfo", "目标路由不存在，将在导航后设置数据: ${e.message}")
    }

    model.onClickToWithDrawalAudit()

    val targetRoute = "withdrawal/audit"
    try {
        controller.getBackStackEntry(targetRoute)
    } catch (e: Exception) {
        delay(routeWaitDelay)
    }

    // Retry handing the data to the target entry with a growing delay
    var dataSet = false
    attempts = 0
    // Backoff grows linearly by 50 ms per failure, so attempts 1 to 19 wait 9.5 s in total. After
    // the twentieth failure the loop exits and the error is logged below.
    while (!dataSet && attempts < navigationRetries) {
        try {
            controller.getBackStackEntry(targetRoute).savedStateHandle["bankCardInfo"] = bankCardInfoJson
            dataSet = true
            Log.d("UserInfo", "成功设置bankCardInfo到savedStateHandle，重试次数: $attempts")
        } catch (e: Exception) {
            attempts++
            if (attempts < navigationRetries) {
                val currentDelay = dataWaitDelay * attempts
                Log.d("UserInfo", "设置bankCardInfo失败，重试 $attempts/$navigationRetries，延迟 ${currentDelay}ms，错误: ${e.message}")
                delay(currentDelay)
            } else {
                Log.e("UserInfo", "设置bankCardInfo失败，已重试${navigationRetries}次，错误: ${e.message}")
            }
        }
    }

    if (!dataSet) {
        Log.e("UserInfo", "最终未能设置bankCardInfo到savedStateHandle")
    }

    model.hideLoading()
}
