/*
 * Applies each event from AppNavigator's flow to the given NavHostController and suspends until
 * the flow completes or the caller is cancelled. Before an event runs, a gate built from
 * DeregistrationCoordinator's submitted value, its gate flag and the login state decides whether
 * it may run. Refused events are dropped, not queued. The handlers call no suspending functions,
 * so collectLatest cannot cut one short once it starts.
 */
package com.dalnovik.follow.navigation

import androidx.navigation.NavHostController

import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.ui.deregistration.DeregistrationCoordinator

import kotlinx.coroutines.flow.collectLatest

/**
 * 监听全局导航事件并在本地 NavHostController 执行。
 * 在 AppNavHost 中启动 collector。
 */
@Suppress("CyclomaticComplexMethod")
suspend fun collectNavigationEvents(
    navigator: AppNavigator,
    deregistrationCoordinator: DeregistrationCoordinator,
    controller: NavHostController
) {
    navigator.navigationEvents.collectLatest { event ->
        val currentRoute = controller.currentDestination?.route

        // 注销链路（申请/审核中）不允许返回 / 切换账号 / 跳转其他页
        val targetRoute = when (event) {
            is NavigationEvent.NavigateTo -> event.route
            is NavigationEvent.CloseAllExcept -> event.route
            is NavigationEvent.NavigateToWithPopUpTo -> event.route
            is NavigationEvent.PopBackToWithSavedState, is NavigationEvent.NavigateBack,
            is NavigationEvent.OpenOrdersTab -> null
        }
        // A non-null submitted value overrides everything else: only a move to
        // account_deregistration_submitted passes, and back, pop and tab events fail because their
        // target is null. Otherwise an event passes when the gate flag is true or it targets
        // either deregistration screen. While logged out, it also passes when it goes to login,
        // login_by_sms or any account_switch route, or is a NavigateBack.
        val allowed = deregistrationCoordinator.mutableSubmitted.value?.let {
            targetRoute == "account_deregistration_submitted"
        } ?: (
            deregistrationCoordinator.gate.allowed.value ||
            (targetRoute == "account_deregistration_status") ||
            (targetRoute == "account_deregistration_submitted") ||
            // 未登录时放行登录、短信登录、切换账号以及返回
            (!(deregistrationCoordinator.appState as AppState).isLoggedIn.value &&
                (targetRoute == "login" ||
                targetRoute == "login_by_sms" ||
                targetRoute?.startsWith("account_switch") == true ||
                event is NavigationEvent.NavigateBack))
            )

        if (!allowed) return@collectLatest

        when (event) {
            NavigationEvent.OpenOrdersTab -> {
                val current = controller.currentDestination?.route
                // If main_tab is not current, pop back to an existing main_tab entry. Only when
                // none is on the stack, navigate there and clear the whole graph. After either
                // path main_tab is current, so the request flag below lands on its handle.
                if (current != "main_tab") {
                    if (!controller.popBackStack("main_tab", false)) {
                        controller.navigate("main_tab") {
                            popUpTo(controller.graph.id) {
                                inclusive = true
                            }
                            launchSingleTop = true
                        }
                    }
                }
                controller.currentBackStackEntry?.savedStateHandle
                    ?.set("open_orders_tab_request", true)
            }

            is NavigationEvent.NavigateTo -> {
                controller.navigate(event.route, event.navOptions)
            }

            is NavigationEvent.NavigateBack -> {
                val current = controller.currentDestination?.route
                // Back is ignored when there is no destination or main_tab is showing, so this
                // event never pops main_tab. Results are copied onto the previous entry before the
                // pop, because that entry becomes current afterwards.
                if (current != null && current != "main_tab") {
                    val result = event.result
                    if (result != null) {
                        controller.previousBackStackEntry
                            ?.savedStateHandle
                            ?.apply {
                                for ((key, value) in result) {
                                    set(key, value)
                                }
                            }
                    }
                    controller.popBackStack()
                }
            }

            is NavigationEvent.CloseAllExcept -> {
                val startDestId = controller.graph.id
                // Popping up to the graph id inclusively clears every entry and saves their state.
                // restoreState then brings back any state saved earlier for event.route, and
                // launchSingleTop avoids a duplicate top entry.
                controller.navigate(event.route) {
                    popUpTo(startDestId) {
                        inclusive = true
                        saveState = true
                    }
                    launchSingleTop = true
                    restoreState = true
                }
            }

            is NavigationEvent.NavigateToWithPopUpTo -> {
                val targetUri = event.route
                // Args become k=v pairs joined by & in map order, with values inserted as written.
                // Route detail?id=3 with {tab=2} gives detail?id=3&tab=2, and route detail gives
                // detail?tab=2. Null or empty args leave the route unchanged.
                val queryParams = event.args?.takeIf { it.isNotEmpty() }?.let { args ->
                    args.entries.joinToString("&") { (k, v) -> "$k=$v" }
                }
                val uri = queryParams?.let { params ->
                    val separator = if (targetUri.contains("?")) "&" else "?"
                    "$targetUri$separator$params"
                } ?: targetUri
                controller.navigate(uri) {
                    popUpTo(event.popUpToRoute) {
                        inclusive = event.inclusive
                    }
                    launchSingleTop = event.singleTop
                }
            }

            is NavigationEvent.PopBackToWithSavedState -> {
                // Saved values are written only when the pop found event.route, onto the entry
                // that is current afterwards. Only Boolean, Int, String, Float and Long values are
                // copied; other types are skipped.
                val popped = controller.popBackStack(event.route, event.inclusive)
                if (popped) {
                    val current = controller.currentBackStackEntry
                    if (current != null) {
                        val saved = event.savedState
                        val handle = current.savedStateHandle
                        for ((key, value) in saved) {
                            when (value) {
                                is Boolean -> handle.set(key, value)
                                is Int -> handle.set(key, value)
                                is String -> handle.set(key, value)
                                is Float -> handle.set(key, value)
                                is Long -> handle.set(key, value)
                            }
                        }
                    }
                }
            }
        }
    }
}
