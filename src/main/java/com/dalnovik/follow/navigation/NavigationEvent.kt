/*
 * A sealed set of navigation requests carried from AppNavigator to whatever collects its flow.
 * AppNavigator itself creates NavigateTo, OpenOrdersTab and CloseAllExcept.
 */
package com.dalnovik.follow.navigation

import androidx.navigation.NavOptions

/**
 * 导航事件
 */
sealed class NavigationEvent {
    /**
     * A null navOptions leaves the back-stack behaviour to the navigation defaults.
     */
    data class NavigateTo(val route: String, val navOptions: NavOptions? = null) : NavigationEvent()

    /**
     * 返回上一页并携带返回值
     */
    data class NavigateBack(val result: Map<String, Any?>? = null) : NavigationEvent()

    /**
     * 切换到订单Tab
     */
    data object OpenOrdersTab : NavigationEvent()
    /**
     * route names the destination to keep while the others are closed.
     */
    data class CloseAllExcept(val route: String) : NavigationEvent()

    /** 保存状态到返回到的页面 */
    data class PopBackToWithSavedState(
        val route: String,
        val inclusive: Boolean,
        val savedState: Map<String, Any?>
    ) : NavigationEvent()

    /**
     * 带 popUpTo 的导航
     * 跳转新页面时弹出 popUpToRoute 之上的页面，inclusive 决定是否连同其本身一起弹出
     */
    data class NavigateToWithPopUpTo(
        val route: String,
        val popUpToRoute: String,
        val inclusive: Boolean,
        val args: Map<String, Any?>? = null,
        val singleTop: Boolean = false
    ) : NavigationEvent()
}
