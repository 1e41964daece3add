/*
 * Turns navigation requests into NavigationEvent values and sends them through a buffered Channel,
 * which is exposed as navigationEvents. With receiveAsFlow, each event goes to only one collector,
 * and send suspends when the buffer is full.
 */
package com.dalnovik.follow.navigation

import androidx.navigation.NavOptions
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * 导航事件发射器
 * 使用Channel+Flow分发导航事件
 *
 * 特殊处理：
 * 跳转到订单Tab时，发送NavigationEvent.OpenOrdersTab
 */
open class AppNavigator {

    /**
     * Events sent before anyone collects wait in the buffer instead of being lost, up to the
     * channel's default buffered capacity.
     */
    val navigationEventChannel = Channel<NavigationEvent>(Channel.BUFFERED)

    /**
     * 导航事件流
     */
    val navigationEvents = navigationEventChannel.receiveAsFlow()

    /**
     * Only sends a CloseAllExcept event with the route to keep; the collector does the back-stack
     * work.
     */
    suspend fun closeAllExcept(route: String) {
        navigationEventChannel.send(NavigationEvent.CloseAllExcept(route))
    }

    /**
     * 导航
     * @param route 目标路由
     * @param navOptions 导航选项，用于控制回退栈
     */
    suspend fun navigateTo(route: String, navOptions: NavOptions? = null) {
        // The orders tab route skips NavigateTo, so any navOptions passed for it are dropped.
        when (route) {
            "main_tab_orders" -> {
                // 订单Tab使用单独的事件
                navigationEventChannel.send(NavigationEvent.OpenOrdersTab)
            }
            else -> {
                // A null navOptions is passed on as it is.
                navigationEventChannel.send(NavigationEvent.NavigateTo(route, navOptions))
            }
        }
    }
}
